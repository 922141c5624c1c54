/*
 * Runs delayed retry blocks on timers that pause while the app is in the background. Each
 * doOnRetry call adds a Timer to a shared list guarded by synchronized. The timer removes itself
 * just before it runs its block, and a visibility collector started at construction pauses or
 * resumes every timer in the list.
 */
package com.drabenex.xmediator.core.domain.buffer

import com.drabenex.xmediator.core.domain.banner.AppVisibility
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.buffer.utils.Timer
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class RetryService(appVisibility: AppVisibilityState, dispatchers: CoroutineDispatchers, private val timers: MutableList<Timer> = mutableListOf()) {

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel its siblings or the
     * visibility collector.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)

    init {
        // Any state other than Background resumes the timers.
        appVisibility.appVisibilityFlow.onEach {
            when (it) {
                AppVisibility.Background -> pauseTimers()
                else -> resumeTimers()
            }
        }.launchIn(scope)
    }

    private fun pauseTimers() {
        synchronized(timers) {
            timers.forEach {
                it.pause()
            }
        }
    }

    private fun resumeTimers() {
        synchronized(timers) {
            timers.forEach {
                it.resume()
            }
        }
    }

    suspend fun doOnRetry(delay: Long, block: suspend () -> Unit) {
        // The timer runs in this service's scope, not in the caller's context.
        val timer = Timer(scope.coroutineContext)
        synchronized(timers) { timers.add(timer) }
        timer.schedule(delay) {
            // The timer is removed before block runs, so a pause or resume that happens while the
            // block runs does not touch it.
            synchronized(timers) { timers.remove(timer) }
            block()
        }
    }
}
