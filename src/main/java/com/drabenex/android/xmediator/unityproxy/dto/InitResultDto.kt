/*
 * Carries an initialization outcome as an integer code from the companion constants, plus an
 * optional session id and message.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class InitResultDto(
    val result: Int,
    val sessionId: String?,
    val message: String?
) {
    companion object {
        internal const val RESULT_SUCCESS = 0
        internal const val RESULT_REQUEST_FAILED = 1
        internal const val RESULT_RE_INIT = 2
    }
}
