/*
 * Runs a one-shot callback after a countdown that only advances while the app is in the
 * foreground. Visibility changes from the flow call pause or resume. Pause cancels the ticking
 * coroutine but keeps remainingTime and pendingCallback, and resume reschedules that callback with
 * the time left. The countdown drops in steps of intervalMs, so the delay is rounded up to whole
 * steps, and cancel clears the time, the callback and the job.
 */
package com.drabenex.xmediator.core.domain.core

import com.drabenex.xmediator.core.domain.banner.AppVisibility
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class AppVisibilityAwareTimer(
    private val coroutineScope: CoroutineScope,
    private val intervalMs: Long = 200,
    private val taskName: String,
    private val uuid: String,
    appVisibilityState: AppVisibilityState = AppVisibilityState()
) {
    private var job: Job? = null
    private var pendingCallback: (() -> Unit)? = null
    private var active: Boolean
    var remainingTime: AtomicLong
        private set

    init {
        // The subscription runs inside coroutineScope, so it lasts as long as that scope, and any
        // other visibility value is ignored.
        appVisibilityState.appVisibilityFlow.onEach { appVisibility ->
            when (appVisibility) {
                AppVisibility.Foreground -> resume()
                AppVisibility.Background -> pause()
                else -> Unit
            }
        }.launchIn(coroutineScope)
        remainingTime = AtomicLong(0L)
        active = true
    }

    fun cancel() {
        pendingCallback = null
        remainingTime.set(0L)
        if (job?.isActive == true) {
            log { "$taskName has been stopped" }
            job?.cancel()
        }
    }

    fun pause() {
        log { "$taskName is now paused" }
        active = false
        job?.cancel()
    }

    fun resume() {
        log { "$taskName is now resumed" }
        active = true
        // A job still running means the countdown is already ticking, so resume does not restart
        // it from the stored time.
        if (job?.isActive == true) return
        pendingCallback?.let { schedule(remainingTime.get(), it) }
    }

    fun schedule(timeMs: Long, callback: () -> Unit) {
        job?.cancel() // Stop previous job before scheduling a new one
        remainingTime.set(timeMs)
        pendingCallback = callback

        // While paused, only the time and callback are stored, and resume later starts the
        // countdown from them.
        if (active) {
            log { "Scheduling $taskName in $timeMs ms" }
            job = coroutineScope.launch {
                // Example: 450 ms with the 200 ms default ticks three times, to 250, 50 and -150,
                // so the callback fires after about 600 ms.
                while (remainingTime.get() > 0) {
                    delay(intervalMs)
                    remainingTime.addAndGet(-intervalMs)
                }
                log { "Triggering $taskName..." }
                // Clearing before the callback runs means a callback that schedules again keeps
                // its new pending callback and time.
                pendingCallback = null
                remainingTime.set(0L)
                callback()
            }
        }
    }

    private fun log(message: () -> String) {
        XMediatorLogger.debug(Category.banner) {
            "($uuid) ${message()}"
        }
    }
}
