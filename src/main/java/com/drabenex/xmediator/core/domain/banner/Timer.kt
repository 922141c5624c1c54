/*
 * Counts down in fixed steps on a new coroutine per schedule, then runs the callback given to that
 * call; it has no visibility input. pause stops the countdown but keeps remainingTime and the
 * callback so resume restarts from what is left, while cancel drops both.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Timer(
    private val coroutineContext: CoroutineContext,
    private val interval: Long = 200,
    internal val taskName: String,
    private val uuid: String,
) {
    val remainingTime = AtomicLong(0)
    private var timerJob: Job? = null
    private var callback: (() -> Unit)? = null
    private var active = true

    /**
     * Unlike pause, clears the callback, so a later resume does nothing.
     */
    fun cancel() {
        callback = null
        remainingTime.set(0)
        if (timerJob?.isActive == true) {
            log { "$taskName has been stopped" }
            timerJob?.cancel()
        }
    }

    fun pause() {
        log { "$taskName is now paused" }
        active = false
        timerJob?.cancel()
    }

    fun resume() {
        log { "$taskName is now resumed" }
        active = true
        if (timerJob?.isActive == true) return
        callback?.let {
            schedule(remainingTime.get(), it)
        }
    }

    fun schedule(time: Long,
                 callback: () -> Unit) {
        // Rescheduling replaces any running countdown, so only the latest time and callback fire.
        timerJob?.cancel()
        remainingTime.set(time)
        this.callback = callback
        // While paused only the time and callback are stored for resume.
        if (active) {
            log { "Scheduling $taskName in $time ms" }
            timerJob = CoroutineScope(coroutineContext).launch {
                // At interval 200 a time of 0 fires at once, and 450 fires after three steps,
                // about 600 ms.
                while (remainingTime.get() > 0) {
                    delay(interval)
                    remainingTime.addAndGet(-interval)
                }
                log(TimerTriggerMessage(this@Timer))
                // Clears the callback field and time first, so a later resume does not fire it
                // again and a schedule made by the callback stays; then calls the parameter.
                this@Timer.callback = null
                remainingTime.set(0)
                callback.invoke()
            }
        }
    }

    private fun log(message: () -> String) {
        XMediatorLogger.debug(Category.banner) { "($uuid) ${message()}" }
    }

}
