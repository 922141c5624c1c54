/*
 * Runs the rewarded lifecycle of one placement through the facade against a config with a single
 * unity instance. Each callback becomes a string in events, and the test waits on the number of
 * events instead of on timing. After startWith it loads the placement and checks isReady. It then
 * shows the ad and waits for the reload that the SDK starts on its own after dismissal. The full
 * event list, the number of waterfall requests and the final isReady are checked at the end.
 */
package com.weldedor.android.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A rewarded ad by placement through the facade: load, isReady, show (showed, impression,
 * earned reward, dismissed), then the facade loads the placement again by itself.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedAdsJobTest {

    @Test
    fun `load, show with the earned reward, dismissal, then the automatic reload`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val events = mutableListOf<String>()
            // Added before startWith so that the first loaded event is not missed.
            XMediatorAds.rewarded.addListener(object : RewardedAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) {
                    // single() fails if a load reports other than one instance.
                    events += "loaded $placementId ${loadResult.instances.single().information.id}"
                }
                override fun onShowed(placementId: String) { events += "showed $placementId" }
                override fun onImpression(placementId: String, impressionData: ImpressionData) {
                    // The eCPM, 2.5 from CONFIG, appears in the string along with the network
                    // name.
                    events += "impression $placementId ${impressionData.networkName} ${impressionData.ecpm}"
                }
                override fun onClicked(placementId: String) { events += "clicked $placementId" }
                // The string given to onEarnedReward is recorded as it comes; here it must equal
                // the placement id.
                override fun onEarnedReward(str: String) { events += "reward $str" }
                override fun onDismissed(placementId: String) { events += "dismissed $placementId" }
                override fun onFailedToShow(placementId: String, error: ShowError) { events += "failedToShow $placementId $error" }
            })
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }
            SdkHarness.waitUntil { init != null }
            // The session id comes from CONFIG's session_id.
            assertEquals(InitResult.Success("s-rew"), init)

            XMediatorAds.rewarded.load("rew-job")
            SdkHarness.waitUntil { events.isNotEmpty() }
            // isReady must already be true once onLoaded has been delivered.
            assertTrue(XMediatorAds.rewarded.isReady("rew-job"))

            // show is the last call the test makes; dismissal and the second load come from the
            // SDK.
            XMediatorAds.rewarded.show("rew-job", activity)
            // Waits for the second loaded event, which only the reload after dismissal can
            // produce.
            SdkHarness.waitUntil { events.count { it.startsWith("loaded") } == 2 }
            // The whole list is compared in order; the reward must come after the click and before
            // the dismissal.
            assertEquals(
                listOf(
                    "loaded rew-job rew-job-unity",
                    "showed rew-job",
                    "impression rew-job unity 2.5",
                    "clicked rew-job",
                    "reward rew-job",
                    "dismissed rew-job",
                    "loaded rew-job rew-job-unity",
                ),
                events,
            )
            // Two waterfall requests: the first load and the reload after dismissal.
            assertEquals(2, backend.received("xmediator/waterfall").size)
            // The reloaded ad is ready to show again.
            assertTrue(XMediatorAds.rewarded.isReady("rew-job"))
        }
    }

    private companion object {
        /**
         * One rewarded placement whose single unity instance has eCPM 2.5, the value the
         * impression string expects.
         */
        val CONFIG = """
            { "session_id": "s-rew",
              "partners": [ { "id": "unity", "name": "unity", "params": { "game_id": "g1" },
                              "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" } ],
              "placements": { "rew-job": { "ad_type": "rew", "instances": [
                  { "id": "rew-job-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-rew" }, "ecpm": 2.5 } ] } } }
        """.trimIndent()
    }
}
