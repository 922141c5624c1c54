/*
 * Holds two tests. The first drives an interstitial through the facade, checking the whole
 * callback sequence and the reload that follows dismissal. The second builds RetryLoad by hand on
 * an AppVisibilityAwareTimer that runs on the Main dispatcher. Its retries come due only when the
 * main looper is idled forward, so the test controls time by hand. A callback that schedules the
 * next retry records each delay as it is scheduled.
 */
package com.weldedor.android.xmediator.core.jobs

import android.app.Activity
import android.os.Looper
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.core.AppVisibilityAwareTimer
import com.drabenex.xmediator.core.domain.core.RetryLoad
import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An interstitial by placement through the facade: load, isReady, show (showed, impression,
 * dismissed), then the facade loads the placement again by itself.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdsJobTest {

    @Test
    fun `load, show, dismissal, then the automatic reload`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val events = mutableListOf<String>()
            // Each callback is written as a string, so the expected sequence below also checks the
            // order of the callbacks.
            XMediatorAds.interstitial.addListener(object : InterstitialAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) {
                    events += "loaded $placementId ${loadResult.instances.single().information.id}"
                }
                override fun onShowed(placementId: String) { events += "showed $placementId" }
                override fun onImpression(placementId: String, impressionData: ImpressionData) {
                    // The eCPM appears in the string, so 2.0 from CONFIG is checked as well as the
                    // network name.
                    events += "impression $placementId ${impressionData.networkName} ${impressionData.ecpm}"
                }
                override fun onClicked(placementId: String) { events += "clicked $placementId" }
                override fun onDismissed(placementId: String) { events += "dismissed $placementId" }
                override fun onFailedToShow(placementId: String, error: ShowError) { events += "failedToShow $placementId $error" }
            })
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }
            SdkHarness.waitUntil { init != null }
            // The session id comes from CONFIG's session_id.
            assertEquals(InitResult.Success("s-itt"), init)

            XMediatorAds.interstitial.load("itt-job")
            SdkHarness.waitUntil { events.isNotEmpty() }
            // isReady must already be true once onLoaded has been delivered.
            assertTrue(XMediatorAds.interstitial.isReady("itt-job"))

            // show is the last call the test makes; every later event, including the second load,
            // comes from the SDK.
            XMediatorAds.interstitial.show("itt-job", activity)
            // After the dismissal the facade requests the placement again and loads it.
            SdkHarness.waitUntil { events.count { it.startsWith("loaded") } == 2 }
            // The whole list is compared, so a missing, extra or reordered callback fails the
            // test.
            assertEquals(
                listOf(
                    "loaded itt-job itt-job-unity",
                    "showed itt-job",
                    "impression itt-job unity 2.0",
                    "clicked itt-job",
                    "dismissed itt-job",
                    "loaded itt-job itt-job-unity",
                ),
                events,
            )
            // Two waterfall requests: the first load and the reload after dismissal.
            assertEquals(2, backend.received("xmediator/waterfall").size)
            // The reloaded ad is ready to show again.
            assertTrue(XMediatorAds.interstitial.isReady("itt-job"))
        }
    }

    @Test
    fun `failed reloads are retried after delays that grow by a fractional multiplier`() {
        SdkHarness.startApp()
        // An activity is set up after startApp so that the process lifecycle sees a started
        // activity before the timer is built.
        Robolectric.buildActivity(Activity::class.java).setup()
        // Built as the facade's AutoLoadingAdFactory builds it.
        val timer = AppVisibilityAwareTimer(CoroutineScope(SupervisorJob() + Dispatchers.Main), 200L, "autoload-retry", "test")
        // The retry configuration is built with the arguments 1000, 1.5f and 10_000.
        val retry = RetryLoad(RetryLoadConfiguration.Enabled(1000, 1.5f, 10_000), timer)
        val delays = mutableListOf<Long>()
        // Each reload fails at once, so the next retry is asked for from inside the timer's callback.
        lateinit var failedLoad: () -> Unit
        // A lateinit lambda lets the failure callback call itself; the remaining time is read just
        // after invoke, so it holds the delay that invoke has just scheduled.
        failedLoad = {
            retry.invoke { failedLoad() }
            delays += timer.remainingTime.get()
        }
        // The first failure schedules the retry at 1000 ms from the start.
        failedLoad()
        // Over 3 s the first retry fires at 1000 ms and schedules 1500; the second fires at 2500
        // ms and schedules 2250, whose deadline at 4750 ms falls after this window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Each delay is the one before times 1.5: 1000, then 1500, then 2250; a fourth value would
        // mean a retry came due too early.
        assertEquals(listOf(1000L, 1500L, 2250L), delays)
    }

    private companion object {
        val CONFIG = """
            { "session_id": "s-itt",
              "partners": [ { "id": "unity", "name": "unity", "params": { "game_id": "g1" },
                              "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" } ],
              "placements": { "itt-job": { "ad_type": "itt", "instances": [
                  { "id": "itt-job-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-itt" }, "ecpm": 2.0 } ] } } }
        """.trimIndent()
    }
}
