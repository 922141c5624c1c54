/*
 * Flattens one mediation instance's outcome: its identity and ecpm, a result code from the
 * companion constants, and latency, creative id and error only where they apply.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class InstanceDto(
    val result: Int,
    val id: String,
    val name: String,
    val classname: String,
    val ecpm: Float,
    val latency: Long?,
    val creativeId: String?,
    val error: InstanceErrorDto?
) {
    companion object {
        internal const val RESULT_SUCCESS = 0
        internal const val RESULT_UNUSED = 1
        internal const val RESULT_FAILURE = -1
    }
}
