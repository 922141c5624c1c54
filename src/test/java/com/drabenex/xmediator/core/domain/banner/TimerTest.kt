package com.drabenex.xmediator.core.domain.banner

import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.asCoroutineDispatcher
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.drabenex.xmediator.core.domain.buffer.utils.Timer as BufferTimer

/**
 * The banner timer (retry, autorefresh, impression, circuit breaker) and the buffer's retry timer:
 * a callback that schedules its own timer again, as a repeating refresh would, fires once more.
 */
@RunWith(RobolectricTestRunner::class)
class TimerTest {

    @Test
    fun `a timer scheduled again from its own callback fires again`() {
        // One thread, like the main dispatcher the timers run on, so the new countdown cannot
        // start before the callback returns.
        val thread = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        val bannerFires = CountDownLatch(2)
        val bannerTimer = Timer(thread, interval = 10, taskName = "Autorefresh", uuid = "timer-test")
        fun scheduleBanner() {
            bannerTimer.schedule(20) {
                bannerFires.countDown()
                if (bannerFires.count > 0) scheduleBanner()
            }
        }
        scheduleBanner()
        assertTrue("banner timer fired once only", bannerFires.await(2, TimeUnit.SECONDS))

        val bufferFires = CountDownLatch(2)
        val bufferTimer = BufferTimer(thread, interval = 10)
        fun scheduleBuffer() {
            bufferTimer.schedule(20) {
                bufferFires.countDown()
                if (bufferFires.count > 0) scheduleBuffer()
            }
        }
        scheduleBuffer()
        assertTrue("buffer timer fired once only", bufferFires.await(2, TimeUnit.SECONDS))
        thread.close()
    }
}
