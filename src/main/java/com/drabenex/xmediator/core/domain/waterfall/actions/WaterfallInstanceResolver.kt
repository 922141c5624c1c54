/*
 * Walks a waterfall's instance configurations in order and loads them one at a time until one
 * succeeds, keeping a result for every instance. Results, attempt count, the winning loadable and
 * its configuration are mutable fields that resolve clears first, so overlapping resolve calls
 * would share them. Before a success, instances are skipped for missing confidence or, once the
 * confidence deadline has passed, for low confidence; after a success the rest are marked unused.
 * A success from a previous run is reused for a matching configuration id instead of loading
 * again, and stop lets late results be dropped.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions

import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.toInstanceError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalInstanceResult
import com.drabenex.xmediator.core.domain.waterfall.entities.result.Waterfall
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration
import kotlinx.coroutines.isActive

internal class WaterfallInstanceResolver(
    private val timeProvider: TimeProvider,
    private val adapterLoader: AdapterLoader,
    private val uuid: String,
) {
    /**
     * Copied from the waterfall on each reset and only used to tag log lines.
     */
    private var lifecycleId: String = ""
    private val results = mutableListOf<InternalInstanceResult>()
    private var attemptCount: Int = 0
    /**
     * These three are set together on the first success, loaded or reused; once loadable is
     * non-null, every later instance in the run is reported as Unused.
     */
    private var loadable: Loadable? = null
    private var instanceSuccess: InternalInstanceResult.Success? = null
    private var instanceSuccessConfiguration: WaterfallAdapterConfiguration? = null
    private var stopped = false

    // After this deadline, instances with a confidence below the threshold are skipped
    private var confidenceDeadline: Long = 0
    // Minimum confidence an instance needs to be loaded once the deadline has passed
    private var confidenceThreshold: Int = 0

    internal suspend fun resolve(
        waterfall: Waterfall,
        filters: List<WaterfallAdapterConfiguration>,
        previousResults: WaterfallInstancesResult? = null,
    ): WaterfallInstancesResult {
        // The deadline is computed here, so the confidence timeout counts from the start of this
        // call.
        reset(waterfall)

        // Instances are resolved one after another, each suspending until its load finishes before
        // the next is checked.
        filterLiveTestingInstances(filters).forEach { filter ->
            val nextResult = resolveInstance(filter, previousResults)
            // Once stopped, results arriving in an inactive coroutine are dropped
            if (!stopped || coroutineContext.isActive) {
                results.add(nextResult)
            }
        }
        // results is copied by toList, so a later reset does not change the returned list.
        return toResult()
    }

    private suspend fun filterLiveTestingInstances(
        filters: List<WaterfallAdapterConfiguration>,
    ): List<WaterfallAdapterConfiguration> {
        // The selected network is only looked up when live testing is on; a null or blank value
        // keeps every filter.
        val selectedNetwork =
            if (XMediatorToggles.liveTestingEnabled) {
                DIComponent.getSelectedNetwork.execute()
            } else {
                null
            }
        // Example: filters A, B and C with selected network B leave only B; if no name matches,
        // the list is empty and resolve returns no results.
        return filters.let {
            if (selectedNetwork.isNullOrBlank()) {
                it // This returns current filters as usual
            } else {
                // This filters networks from current waterfall mediation, but respecting
                // implicit filters already on place.
                it.filter { it.name == selectedNetwork }
            }
        }
    }

    /**
     * The order of checks matters: after a success nothing is skipped or loaded, and confidence -1
     * is skipped even before the deadline.
     */
    private suspend fun resolveInstance(
        configuration: WaterfallAdapterConfiguration,
        previousResults: WaterfallInstancesResult?,
    ): InternalInstanceResult =
        when {
            hasLoadable() -> InternalInstanceResult.Unused(configuration.toInstanceInformation())
            hasNoConfidence(configuration) ->
                createSkippedResult(
                    configuration,
                    SKIP_REASON_NO_CONFIDENCE,
                )

            isConfidenceTimedOut(configuration) ->
                createSkippedResult(
                    configuration,
                    SKIP_REASON_BELOW_CONFIDENCE_THRESHOLD,
                )

            else -> {
                // A previous success is reused only when its configuration id equals this
                // configuration's id; any other case loads the instance.
                when (
                    val previousInstanceResult =
                        previousResults?.instanceSuccess?.takeIf { configuration.id == previousResults.instanceSuccessConfiguration?.id }
                ) {
                    null -> {
                        attemptCount++
                        tryConfig(configuration)
                    }

                    else -> {
                        // attemptCount grows for loads and reuses but not for skipped or unused
                        // instances, so skip, fail, success gives an attemptPosition of 2.
                        attemptCount++
                        loadable = previousResults.loadable
                        instanceSuccessConfiguration = previousResults.instanceSuccessConfiguration
                        instanceSuccess = previousResults.instanceSuccess
                        previousInstanceResult
                    }
                }
            }
        }

    private fun toResult() =
        WaterfallInstancesResult(
            internalInstancesResult = results.toList(),
            instanceSuccess = instanceSuccess,
            instanceSuccessConfiguration = instanceSuccessConfiguration,
            loadable = loadable,
            attemptPosition = attemptCount,
        )

    /**
     * The returned result carries only the results gathered so far, with no success, configuration
     * or loadable.
     */
    internal fun stop(): WaterfallInstancesResult {
        stopped = true
        return WaterfallInstancesResult(internalInstancesResult = results.toList())
    }

    private fun reset(waterfall: Waterfall) {
        results.clear()
        attemptCount = 0
        loadable = null
        instanceSuccess = null
        instanceSuccessConfiguration = null
        lifecycleId = waterfall.lifecycleId
        // Example: at 10000 ms with a timeout of 2000 the deadline is 12000.
        confidenceDeadline =
            timeProvider
                .nowInMilliseconds() + waterfall.confidenceTimeout
        confidenceThreshold = waterfall.confidenceThreshold
    }

    /**
     * Skipped instances are reported as failures with zero latency, since no load was made.
     */
    private fun createSkippedResult(
        configuration: WaterfallAdapterConfiguration,
        reason: String,
    ) = InternalInstanceResult.Failure(
        information = configuration.toInstanceInformation(),
        latency = Duration.ZERO,
        error =
            AdapterLoadError
                .Skipped(reason)
                .toInstanceError(),
    )

    /**
     * Storing the adapter in loadable makes hasLoadable true, which ends loading for the rest of
     * the run.
     */
    private suspend fun tryConfig(configuration: WaterfallAdapterConfiguration): InternalInstanceResult.Attempted =
        when (val result = adapterLoader.load(configuration)) {
            is Either.Success -> {
                XMediatorLogger.info(Category.waterfall) { "(lid:($lifecycleId) ($uuid) ${configuration.name} instance success after ${result.value.latency} ms. CPM: ${configuration.ecpm}" }
                XMediatorLogger.debug(Category.waterfall) { "(lid:($lifecycleId) ($uuid) ${configuration.name} creativeId: ${result.value.creativeId}" }
                loadable = result.value.adapter
                instanceSuccessConfiguration = configuration
                result.value
                    .toSuccessReport(configuration)
                    .also { instanceSuccess = it }
            }

            is Either.Error -> {
                XMediatorLogger
                    .debug(Category.waterfall) { "(lid:($lifecycleId) ($uuid) ${configuration.name} instance failed after ${result.error.latency} ms: ${result.error.adapterLoadError}" }
                result.error.toFailureReport(configuration)
            }
        }

    private fun hasLoadable(): Boolean = loadable != null

    /**
     * Both comparisons are strict: an instance checked exactly at the deadline, or with confidence
     * equal to the threshold, is still loaded; with deadline 12000 and threshold 5, confidence 3
     * checked at 12001 is skipped.
     */
    private fun isConfidenceTimedOut(configuration: WaterfallAdapterConfiguration): Boolean =
        timeProvider.nowInMilliseconds() > confidenceDeadline &&
            configuration.confidence < confidenceThreshold

    private fun hasNoConfidence(configuration: WaterfallAdapterConfiguration): Boolean = configuration.confidence == -1

    private companion object {
        const val SKIP_REASON_NO_CONFIDENCE = "no_reason"
        const val SKIP_REASON_BELOW_CONFIDENCE_THRESHOLD = "confidence_timeout"
    }
}
