/*
 * Records the outcome for one instance: Unused when no load was tried, or Success or Failure when
 * one was, and both of those also carry the attempt's latency.
 */
package com.drabenex.xmediator.core.api.entities

import kotlin.time.Duration

sealed class InstanceResult {
    abstract val information: InstanceInformation

    /**
     * Attempted results are the ones where a load attempt even took place
     */
    sealed class Attempted : InstanceResult() {
        // Exposed to Java as getLatencyInMillis
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        abstract val latency: Duration
    }

    data class Unused(
        override val information: InstanceInformation
    ) : InstanceResult()

    /**
     * JvmName is repeated on the override so Java callers see getLatencyInMillis here as well as
     * on the abstract property.
     */
    data class Success(
        override val information: InstanceInformation,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        val creativeId: String?
    ) : Attempted()

    /**
     * Failure pairs the latency with the InstanceError that explains the failed attempt.
     */
    data class Failure(
        override val information: InstanceInformation,
        @Suppress("INAPPLICABLE_JVM_NAME")
        @get:JvmName("getLatencyInMillis")
        override val latency: Duration,
        val error: InstanceError
    ) : Attempted()
}
