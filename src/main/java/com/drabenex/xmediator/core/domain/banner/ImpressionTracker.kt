/*
 * Decides whether a banner counts as an impression by checking how long it stays visible.
 * startTracking stores the viewable, config and callback, then launches two coroutines: one turns
 * app foreground and background changes into resume and pause calls, and the other calls tick
 * every config.interval while not paused. Each tick reads the current visibility and, when it
 * changes, swaps in a fresh ElapsedTime counter (config.time for Visible, viewErrorThreshold for
 * Obstructed, none for Hidden), then advances it. When the counter completes, the callback gets
 * Success or Obstructed, at most once per run. finishTracking reports NotEnoughViewingTime if no
 * result was sent yet, then cancels both jobs.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class ImpressionTracker(
    private val coroutineScope: CoroutineScope,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val taskName: String,
    private val uuid: String,
    private val appVisibilityState: AppVisibilityState = AppVisibilityState(),
) {

    private var computationJob: Job? = null
    private var visibilityJob: Job? = null
    private var elapsedTime: ElapsedTime? = null
    private var viewable: Viewable? = null
    private var config: ViewabilityConfiguration? = null
    private var callback: ((ImpressionResult) -> Unit)? = null
    private val paused: AtomicBoolean = AtomicBoolean(false)
    private val resultDelivered: AtomicBoolean = AtomicBoolean(false)

    private var visibility: BannerVisibility = BannerVisibility.Hidden
    private var firstVisibilityPending = true

    private fun triggerCallbackIfComplete() {
        // The compareAndSet keeps tick, which runs on the computation dispatcher, and
        // finishTracking from both sending a result in the same run.
        if (elapsedTime?.completed() == true && resultDelivered.compareAndSet(false, true)) {
            log { "Triggering impression callback()" }
            callback?.invoke(buildResult())
            cancelJobs()
        }
    }

    private fun buildResult(): ImpressionResult {
        // Visibility is read again here rather than taken from the visibility field, so the result
        // reflects the banner at the moment of completion.
        val currentVisibility = viewable?.visibilityFor(config!!.minVisibleArea)
        return if (currentVisibility == BannerVisibility.Visible) {
            ImpressionResult.Success
        } else {
            XMediatorLogger.debug(Category.banner) {
                "($uuid) $taskName: Obstructed by ${(viewable as? BannerView)?.getObstructingViewInfo()}"
            }
            ImpressionResult.Error.Obstructed
        }
    }

    private fun cancelJobs() {
        elapsedTime?.reset()
        computationJob?.cancel()
        computationJob = null
        visibilityJob?.cancel()
        visibilityJob = null
    }

    private fun updateElapsedTime() {
        // A change of state always builds a new counter, so Visible, then Obstructed, then Visible
        // again discards the time from the first visible stretch.
        elapsedTime = when (visibility) {
            BannerVisibility.Obstructed -> {
                ElapsedTime(config!!.viewErrorThreshold, config!!.interval)
            }

            BannerVisibility.Visible -> {
                ElapsedTime(config!!.time, config!!.interval)
            }

            BannerVisibility.Hidden -> {
                null
            }
        }
    }

    internal fun tick() {
        // Visibility is refreshed first so the counter being advanced matches the current state.
        updateVisibility()
        elapsedTime?.increase()
        triggerCallbackIfComplete()
    }

    private fun updateVisibility() {
        val newVisibility = viewable?.visibilityFor(config!!.minVisibleArea)
        // A null from a missing viewable leaves the state unchanged. firstVisibilityPending clears
        // only on a real change away from the initial Hidden.
        if (newVisibility != null && newVisibility != visibility) {
            visibility = newVisibility
            firstVisibilityPending = false
            updateElapsedTime()
        }
    }

    fun finishTracking() {
        // cancelJobs sets computationJob to null, so a run that already finished or never started
        // sends nothing here.
        if (!firstVisibilityPending && computationJob != null && resultDelivered.compareAndSet(false, true)) {
            callback?.invoke(ImpressionResult.Error.NotEnoughViewingTime)
        }
        cancelJobs()
    }

    fun pause() {
        log { "pause()" }
        paused.set(true)
        // Ticks stop while paused because the loop checks this flag, and the active counter is
        // reset as well.
        elapsedTime?.reset()
    }

    fun resume() {
        log { "resume()" }
        paused.set(false)
    }

    fun startTracking(
        viewable: Viewable,
        config: ViewabilityConfiguration,
        callback: (ImpressionResult) -> Unit
    ) {
        log { "startTracking [config=$config]" }

        this.viewable = viewable
        this.config = config
        this.callback = callback
        // Cleared so the same tracker can deliver a result again after a new startTracking.
        resultDelivered.set(false)

        visibilityJob = coroutineScope.launch(coroutineDispatchers.main) {
            appVisibilityState.appVisibilityFlow.onEach { appVisibility ->
                when (appVisibility) {
                    AppVisibility.Foreground -> resume()
                    AppVisibility.Background -> pause()
                    else -> Unit
                }
            }.collect()
        }

        // Start computation.
        computationJob = coroutineScope.launch(coroutineDispatchers.computation) {
            while (isActive) {
                // The delay comes before the first tick, so the first visibility check happens one
                // interval after start; paused iterations still sleep.
                delay(config.interval)
                if (!paused.get()) {
                    tick()
                }
            }
        }
    }

    private fun log(message: () -> String) {
        XMediatorLogger.debug(Category.banner) { "($uuid) $taskName: ${message()}" }
    }
}
