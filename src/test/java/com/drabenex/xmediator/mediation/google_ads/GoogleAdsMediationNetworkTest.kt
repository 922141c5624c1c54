/*
 * Starts the SDK through XMediatorAds against a harness backend that knows one rewarded placement
 * with a single AdMob instance. It then loads and shows that placement. The rewarded listener is
 * registered before startWith and records each callback as a string in one list. The ordered list,
 * checked once dismissed arrives, covers show, impression, reward and dismissal in one assertion.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Through the SDK: the init answer and the waterfall name the AdMob waterfall network, whose
 * rewarded adapter loads, shows and grants the reward.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleAdsMediationNetworkTest {

    /**
     * One partner and one rewarded instance, so the waterfall has exactly one thing to try.
     */
    private val config = """
        {
          "partners": [ { "id": "admob", "name": "admob", "classname": "${XMediatorGoogleAdsMediationNetwork::class.java.name}" } ],
          "placements": { "rew-1": { "ad_type": "rew", "instances": [
            { "id": "admob-rew", "partner": "admob", "params": { "adunit_id": "admob-rew-unit" }, "ecpm": 2.5 } ] } }
        }
    """

    @Test
    fun rewardedLoadsShowsAndRewards() {
        SdkHarness.startApp()
        SdkHarness.startBackend(config).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val loads = CopyOnWriteArrayList<LoadResult>()
            val events = CopyOnWriteArrayList<String>()
            // onEarnedReward is the callback this test depends on. The others are recorded so that
            // an unexpected click or show failure breaks the final equality.
            XMediatorAds.rewarded.addListener(object : RewardedAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) { loads += loadResult }
                override fun onShowed(placementId: String) { events += "showed" }
                override fun onImpression(placementId: String, impressionData: ImpressionData) { events += "impression" }
                override fun onClicked(placementId: String) { events += "clicked" }
                override fun onEarnedReward(placementId: String) { events += "reward" }
                override fun onFailedToShow(placementId: String, error: ShowError) { events += "failedToShow $error" }
                override fun onDismissed(placementId: String) { events += "dismissed" }
            })
            var initResult: InitResult? = null
            // The set names rew-1, the only placement in the config.
            XMediatorAds.startWith(activity, "app-key", InitSettings(null, null, setOf("rew-1"), "1.0", false, false)) { initResult = it }
            SdkHarness.waitUntil { initResult != null }
            assertTrue("$initResult", initResult is InitResult.Success)

            XMediatorAds.rewarded.load("rew-1")
            SdkHarness.waitUntil { loads.isNotEmpty() }
            // single() fails if the waterfall holds more than one instance result, and the cast
            // fails if that instance did not load.
            assertEquals("admob-rew", (loads.first().instances.single() as InstanceResult.Success).information.id)

            XMediatorAds.rewarded.show("rew-1", activity)
            SdkHarness.waitUntil { "dismissed" in events }
            // The reward must arrive after the impression and before the dismissal. A reward
            // reported late, or missing, fails here.
            assertEquals(listOf("showed", "impression", "reward", "dismissed"), events)
        }
    }
}
