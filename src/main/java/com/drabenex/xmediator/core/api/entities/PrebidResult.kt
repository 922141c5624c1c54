/*
 * Models one prebid outcome as either a success with an optional eCPM or a failure with an
 * InstanceError. Both share bidder name, bid id, latency and extras through the sealed base, so
 * callers can read these without branching on the case.
 */
package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

sealed class PrebidResult {
    abstract val bidderName: String
    abstract val bidId: String
    /**
     * Despite its name, this holds a Duration, so the unit travels with the value instead of being
     * fixed to milliseconds.
     */
    abstract val latencyInMillis: Duration
    abstract val extras: Map<String, Any?>

    data class SuccessResult(
        override val bidderName: String,
        override val bidId: String,
        override val latencyInMillis: Duration,
        override val extras: Map<String, Any?>,
        val bidEcpm: Float?,
    ) : PrebidResult() {

        // The latency is labelled "latency" rather than by its property name.
        override fun toString(): String =
            "SuccessResult(bidderName=$bidderName, bidId=$bidId, latency=$latencyInMillis, extras=$extras, bidEcpm=$bidEcpm)"
    }

    data class FailureResult(
        override val bidderName: String,
        override val bidId: String,
        override val latencyInMillis: Duration,
        override val extras: Map<String, Any?>,
        val error: InstanceError
    ) : PrebidResult() {

        // The latency is labelled "latency" rather than by its property name.
        override fun toString(): String =
            "FailureResult(bidderName=$bidderName, bidId=$bidId, latency=$latencyInMillis, extras=$extras, error=$error)"
    }
}
