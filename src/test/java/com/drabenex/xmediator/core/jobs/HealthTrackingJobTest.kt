/*
 * Checks health tracking end to end. With its toggle set before start, a crash row seeded in the
 * health database and an ANR caused by leaving the main looper idle must both be counted as
 * DeviceProperties custom properties. The next waterfall request must then report both totals in
 * app_status. A logging appender added after init captures the ANR message to show that it goes
 * through the logger HealthTracker receives. The order matters: the toggle and the row come before
 * startWith, and the appender is registered before the hang so its line is not missed.
 */
package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.Key
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import com.drabenex.xmediator.healthcheck.domain.EventType
import com.drabenex.xmediator.healthcheck.infrastructure.database.Event
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * With health tracking toggled on, stored crashes and a main-thread hang (ANR) are counted
 * and reported as custom properties, which later requests carry in their app status; the ANR is
 * logged through the logger Initializer gives HealthTracker.
 */
@RunWith(RobolectricTestRunner::class)
class HealthTrackingJobTest {

    @Test
    fun crashAndAnrTotalsReachTheRequests() {
        SdkHarness.startApp()
        // The toggle is set before startWith, so init sees health tracking as enabled.
        XMediatorToggles.setToggles(setOf("xmediator_health_tracking_enabled"))
        // A crash an earlier run recorded in the health database.
        val app = RuntimeEnvironment.getApplication()
        // runBlocking runs the suspending DAO call on this thread, so the row exists before start
        // and is read as an earlier run's crash.
        runBlocking {
            HealthCheckDatabase.getInstance(app).eventDao()
                .addEvent(Event(type = EventType.CRASH.ordinal, timestamp = System.currentTimeMillis()))
        }
        SdkHarness.startBackend("{}").use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }
            // A finished init is not enough, because the crash total is counted separately; the
            // wait also requires TOTAL_CRASH to reach 1.
            SdkHarness.waitUntil { init != null && DeviceProperties.getCustomProperty(Key.TOTAL_CRASH) == 1 }

            // A thread-safe list, because sendLog may be called on another thread while this one
            // polls it.
            val logged = CopyOnWriteArrayList<String>()
            XMediatorLogger.addLoggingAppender(object : LoggingAppender {
                override fun sendLog(category: String, level: Level, message: () -> String) {
                    // Only lines that mention an ANR are kept, so the single() below sees exactly
                    // one.
                    message().takeIf { "ANR detected" in it }?.let { logged += it }
                }
            })
            // The main thread hangs (its looper is not run) until the watchdog reports the ANR.
            val deadline = System.currentTimeMillis() + 30_000
            // The loop ends only when the count is 1 and a line has been logged. This thread
            // sleeps instead of running the looper, and check throws once the 30-second deadline
            // passes.
            while (DeviceProperties.getCustomProperty(Key.TOTAL_ANR) != 1 || logged.isEmpty()) {
                check(System.currentTimeMillis() < deadline) { "no ANR counted" }
                Thread.sleep(50)
            }
            // The logger Initializer sets once HealthTracker and its trackers exist reaches the ANR tracker.
            assertTrue(logged.single(), logged.single().startsWith("(HealthTracker) ANR detected: Application Not Responding"))

            var failed = false
            Interstitial.create(activity, "itt-health").apply {
                setListener(object : Interstitial.Listener {
                    override fun onLoaded(loadResult: LoadResult) {}
                    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { failed = true }
                    override fun onShowed() {}
                    override fun onFailedToShow(showError: ShowError) {}
                    override fun onDismissed() {}
                })
                load()
            }
            // The empty config gives no fill, so the end of the load shows up as a failed load.
            SdkHarness.waitUntil { failed }
            val appStatus = backend.received("xmediator/waterfall").single().json()["app_status"].asJsonObject
            // One crash from the seeded row and one ANR from the hang above.
            assertEquals(1, appStatus["crash_total"].asInt)
            assertEquals(1, appStatus["anr_total"].asInt)
        }
    }
}
