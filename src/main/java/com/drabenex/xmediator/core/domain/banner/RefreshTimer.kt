/*
 * Counts down a refresh delay in fixed steps on a coroutine, then runs the subscribed callback,
 * pausing and resuming as the visibility flow reports false or true. schedule, pause, resume and
 * the loop share remainingTime, active and timerJob; on finishing, completed is set and the timer
 * cancels itself.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RefreshTimer(
    private val coroutineContext: CoroutineContext,
    internal val taskName: String,
    private val uuid: String,
    private val interval: Long = 200,
    visibilityFlow: Flow<Boolean>,
) {
    private val scope = CoroutineScope(coroutineContext)
    val remainingTime = AtomicLong(0L)
    var completed = false
        private set
    private var callback: (() -> Unit)? = null
    private var timerJob: Job? = null
    private var active = true

    /**
     * Repeated equal visibility values are dropped, so only a change pauses or resumes.
     */
    init {
        visibilityFlow
            .distinctUntilChanged()
            .onEach { isVisible ->
                if (isVisible) {
                    this.resume()
                } else {
                    this.pause()
                }
            }.launchIn(scope)
    }

    fun cancel() {
        callback = null
        remainingTime.set(0L)
        if (timerJob?.isActive == true) {
            log { "$taskName has been stopped" }
            timerJob?.cancel()
        }
        // Also cancels the supplied context's Job, if it has one, which ends the visibility
        // collection started in init.
        coroutineContext.cancel()
    }

    fun forceCompletion() {
        completed = true
        // The callback runs before cancel clears it; completed stays true, so a later subscribe is
        // called at once.
        callback?.invoke()
        cancel()
    }

    fun pause() {
        log { "$taskName is now paused" }
        active = false
        timerJob?.cancel()
    }

    fun resume() {
        log { "$taskName is now resumed" }
        active = true
        // With no callback there is nothing to resume, so the saved time just waits.
        if (timerJob?.isActive == true) return
        if (callback != null) {
            schedule(remainingTime.get())
        }
    }

    fun schedule(time: Long) {
        timerJob?.cancel()
        remainingTime.set(time)
        completed = false
        // While paused only the time is stored, and resume starts from it.
        if (active) {
            log { "Scheduling $taskName in $time ms" }
            timerJob = scope.launch {
                // Time drops by interval after each delay: 500 at interval 200 goes 300, 100,
                // -100, firing after about 600 ms.
                while (remainingTime.get() > 0L) {
                    delay(interval)
                    remainingTime.addAndGet(-interval)
                }
                log(RefreshTimerTriggerMessage(this@RefreshTimer))
                callback?.invoke()
                completed = true
                this@RefreshTimer.cancel()
            }
        }
    }

    fun subscribe(callback: () -> Unit) {
        // A late subscriber is called immediately and also kept.
        if (completed) callback()
        this.callback = callback
    }

    private fun log(message: () -> String) {
        XMediatorLogger.debug(Category.banner) { "($uuid) ${message()}" }
    }
}
