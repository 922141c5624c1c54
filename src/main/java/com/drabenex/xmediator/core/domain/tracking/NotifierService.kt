/*
 * Turns ad lifecycle callbacks (load result, impression, click, close, reward, impression error)
 * into notifier events that are handled off the caller's thread. Each public method passes a
 * payload-building lambda to notify, which launches a coroutine on the shared scope. That
 * coroutine builds the payload, records budget stats for impression events, then checks
 * shouldNotify before calling the repository and logging the outcome tagged with uuid. With a
 * multi-threaded dispatcher such as the default IO one, events launched one after another may be
 * handled out of order.
 */
package com.drabenex.xmediator.core.domain.tracking

import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.ShowDetails
import com.drabenex.xmediator.core.domain.stats.StatsImpressionDetails
import com.drabenex.xmediator.core.domain.stats.StatsRepository
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult
import com.drabenex.xmediator.core.infrastructure.dto.eventName
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class NotifierService(
    private val payloadFactory: NotificationPayloadFactory,
    private val notifierRepository: NotifierRepository,
    private val statsRepository: StatsRepository,
    private val alwaysNotify: Boolean = true,
    private val uuid: String,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Shared by every notify call; the launched coroutines outlive the public method that started
     * them.
     */
    private val scope: CoroutineScope = CoroutineScope(dispatcher)

    internal fun trackBudgetStats(event: Event, payload: NotificationPayload) {
        // The toggle is checked first, so when it is off no stats are recorded for any event.
        if (!XMediatorToggles.isBudgetDynamicStatsEnabled) return
        when (event) {
            // Only impression and impression-error events with non-null showDetails reach the
            // stats repository; every other case does nothing.
            Event.Impression, Event.ImpressionError -> payload.showDetails?.let {
                recordImpressionDetails(
                    payload = payload,
                    details = it
                )
            }
            else -> {}
        }
    }

    /**
     * Stores the placement id, the ad type's value and the time to show as one impression entry.
     */
    private fun recordImpressionDetails(payload: NotificationPayload, details: ShowDetails) {
        statsRepository.addImpressionDetails(
            StatsImpressionDetails(
                payload.placementId,
                payload.type.value,
                details.timeToShow
            )
        )
    }

    // Unless every event is notified, only matched requests carrying notify params are reported
    internal fun shouldNotify(event: Event, result: InternalLoadResult) =
        alwaysNotify || when (event) {
            // For example, with alwaysNotify false, a Click is ignored, and a MatchedRequest whose
            // result has no success value is ignored too.
            Event.MatchedRequest ->
                result.successResultOrNull()?.information?.notifyParams != null
            else -> false
        }

    /**
     * Like the other show callbacks, this only wraps the timings in ShowDetails; payload building
     * is deferred to the launched coroutine.
     */
    fun onClick(loadResult: InternalLoadResult, timeToShow: Long) {
        notify(Event.Click) {
            payloadFactory.build(
                loadResult = loadResult,
                showDetails = ShowDetails(
                    timeToShow = timeToShow
                )
            )
        }
    }

    /**
     * Closing is the only event here that carries timeToClose as well as timeToShow.
     */
    fun onClosed(loadResult: InternalLoadResult, timeToShow: Long, timeToClose: Long) {
        notify(Event.Closed) {
            payloadFactory.build(
                loadResult = loadResult,
                showDetails = ShowDetails(
                    timeToShow = timeToShow,
                    timeToClose = timeToClose
                )
            )
        }
    }

    fun onEarnedReward(loadResult: InternalLoadResult, timeToShow: Long) {
        notify(Event.EarnedReward) {
            payloadFactory.build(
                loadResult = loadResult,
                showDetails = ShowDetails(
                    timeToShow = timeToShow
                )
            )
        }
    }

    fun onImpression(loadResult: InternalLoadResult, timeToShow: Long) {
        notify(Event.Impression) {
            payloadFactory.build(
                loadResult = loadResult,
                showDetails = ShowDetails(
                    timeToShow = timeToShow
                )
            )
        }
    }

    /**
     * The show error travels inside ShowDetails, so it also counts toward impression stats.
     */
    fun onImpressionError(loadResult: InternalLoadResult, timeToShow: Long, showError: ShowError) {
        notify(Event.ImpressionError) {
            payloadFactory.build(
                loadResult = loadResult,
                showDetails = ShowDetails(
                    timeToShow = timeToShow,
                    showError = showError
                )
            )
        }
    }

    /**
     * No ShowDetails is passed because nothing has been shown at load time; success picks
     * MatchedRequest, failure picks UnmatchedRequest.
     */
    fun onLoadResult(loadResult: InternalLoadResult) {
        notify(
            event = if (loadResult.isSuccessful) Event.MatchedRequest else Event.UnmatchedRequest,
            block = {
                payloadFactory.build(
                    loadResult = loadResult
                )
            }
        )
    }

    /**
     * The builder is suspend so it runs inside the coroutine rather than on the caller's thread;
     * the returned Job is ignored by every caller shown.
     */
    private fun notify(
        event: Event,
        block: suspend () -> NotificationPayload
    ) = scope.launch {
        val payload = block()
        // Stats are recorded before the notify check, so impressions count even when the event is
        // not sent.
        trackBudgetStats(event, payload)
        // Filters on the loadResult held by the built payload, not on the argument the public
        // method received.
        if (!shouldNotify(event, payload.loadResult)) {
            XMediatorLogger.info(Category.notifier) { "($uuid) ${event.eventName()} event ignored" }
            return@launch
        }
        // A failed send is only logged; it is neither retried nor rethrown.
        when (val response = notifierRepository.notify(event, payload)) {
            is Either.Error -> XMediatorLogger.error(Category.notifier) {
                "($uuid) Failed to notify ${event.eventName()} event. Message: ${response.error.message}"
            }
            is Either.Success -> XMediatorLogger.info(Category.notifier) { "($uuid) ${event.eventName()} event notified" }
        }
    }
}

/**
 * One Category instance backs the extension, so every access returns the same object.
 */
private val notifierCategory = Category("NOTIFIER")

internal val Category.Companion.notifier: Category
    get() = notifierCategory
