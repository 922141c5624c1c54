/*
 * Immutable record of one prebid bidder's outcome, with result code, latency, extras, optional
 * ecpm and error.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class PrebidResultDto(
    val result: Int,
    val bidderName: String,
    val bidId: String,
    val latency: Long,
    val extras: Map<String, Any?>,
    val bidEcpm: Float?,
    val error: InstanceErrorDto?
) {

    companion object {
        /**
         * Values used for the result field.
         */
        const val RESULT_SUCCESS = 0
        const val RESULT_FAILURE = -1
    }
}
