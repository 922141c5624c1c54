/*
 * Records the outcome of one adapter load attempt, either success or failure, with its measured
 * latency. Each case turns itself into an internal instance result report, taking the instance
 * information from the adapter's waterfall configuration.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration

internal sealed class AdapterLoadResult {
    data class Success(
        val latency: Duration,
        val adapter: Loadable,
        val creativeId: String?
    ) : AdapterLoadResult() {
        /**
         * Converts the core Duration to a kotlin.time.Duration and keeps the creative id, which
         * may be null.
         */
        internal fun toSuccessReport(config: WaterfallAdapterConfiguration) = InternalInstanceResult.Success(
            information = config.toInstanceInformation(),
            latency = latency.toKotlinDuration(),
            creativeId = creativeId
        )
    }

    data class Failure(
        val latency: Duration,
        val adapterLoadError: AdapterLoadError
    ) : AdapterLoadResult() {
        /**
         * Maps the adapter load error to an instance error and converts latency the same way as
         * the success report.
         */
        internal fun toFailureReport(config: WaterfallAdapterConfiguration) = InternalInstanceResult.Failure(
            information = config.toInstanceInformation(),
            latency = latency.toKotlinDuration(),
            error = adapterLoadError.toInstanceError()
        )
    }
}
