package com.drabenex.xmediator.core.domain.buffer.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext

/**
 * Counts down a delay in fixed intervals and runs a callback when it reaches zero.
 */

class Timer(
    private val coroutineContext: CoroutineContext,
    private val interval: Long = DEFAULT_INTERVAL
) {

    private var job: Job? = null
    private var callback: (suspend () -> Unit)? = null

    private var remainingTime = AtomicLong(0L)
    private var running: Boolean = true

    fun cancel() {
        // With no callback left, a later resume() does nothing.
        this.callback = null
        remainingTime.set(0L)
        if(job?.isActive == true)
            job?.cancel()
    }

    /**
     * Keeps remainingTime and callback, so resume() continues from the last finished interval.
     */
    fun pause() {
        running = false
        job?.cancel()
    }

    fun resume() {
        running = true
        // A countdown that is still running is left alone rather than started twice.
        job?.let {
            if (it.isActive) return
        }
        callback?.let {
            schedule(remainingTime.get(), it)
        }
    }

    /**
     * Replaces any pending countdown. While paused it only stores delta and callback, and resume()
     * starts it later.
     */
    fun schedule(delta: Long, callback: suspend () -> Unit) {
        job?.cancel()
        remainingTime.set(delta)
        this.callback = callback
        if(running) {
            job = CoroutineScope(coroutineContext).launch {
                // Counts down in whole intervals, so the delay rounds up: delta 450 with interval
                // 200 fires after 600 ms. A delta of zero or less fires at once.
                while (remainingTime.get() > 0L) {
                    delay(interval)
                    remainingTime.addAndGet(-interval)
                }
                // Clears callback and time first, so a later resume() cannot fire the callback
                // again and a schedule made by the callback stays.
                this@Timer.callback = null
                remainingTime.set(0L)
                callback()
            }
        }
    }

    /**
     * Returns the live counter, not a copy, so changing it alters the running countdown.
     */
    fun getRemainingTime(): AtomicLong {
        return remainingTime
    }

    companion object {
        private const val DEFAULT_INTERVAL = 200L // 1/5 seconds
    }

}
