/*
 * Drives a rewarded ad through the static ads API, with the listener showing the ad as soon as it
 * loads, and collects the backend's posts to five waterfall event endpoints. The test waits for
 * both the dismissal and at least one post on each endpoint. It then checks that each endpoint's
 * first post carries the session, placement, ad type and instance, and that all five share one
 * pair of waterfall and lifecycle ids.
 */
package com.drabenex.xmediator.core.jobs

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
 * A rewarded ad's life (load, show with click and reward, dismissal) is posted to the
 * backend as events, each carrying the session and the placement's waterfall ids.
 */
@RunWith(RobolectricTestRunner::class)
class EventTrackingJobTest {

    /**
     * One rewarded placement with a single instance, so waterfall_result[0] in every post must be
     * rew-ev-unity.
     */
    private val config = """
        { "session_id": "s-events",
          "partners": [ { "id": "unity", "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork",
                          "params": { "game_id": "g1" } } ],
          "placements": { "rew-ev": { "ad_type": "rew", "instances": [
              { "id": "rew-ev-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-rew" }, "ecpm": 2.5 } ] } } }
    """

    @Test
    fun rewardedLifecyclePostsEveryEventWithThePlacementIds() {
        SdkHarness.startApp()
        SdkHarness.startBackend(config).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val dismissed = mutableListOf<String>()
            XMediatorAds.rewarded.addListener(object : RewardedAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) {
                    // Once a dismissal is recorded, further onLoaded calls do not trigger another
                    // show.
                    if (dismissed.isEmpty()) XMediatorAds.rewarded.show(placementId, activity)
                }
                override fun onDismissed(placementId: String) { dismissed += placementId }
                override fun onEarnedReward(placementId: String) {}
                override fun onClicked(placementId: String) {}
                override fun onShowed(placementId: String) {}
                override fun onImpression(placementId: String, impressionData: ImpressionData) {}
                override fun onFailedToShow(placementId: String, error: ShowError) {}
            })
            var init: InitResult? = null
            // load is issued inside the init callback, so the placement is requested only after
            // init has completed.
            XMediatorAds.startWith(activity, "app-key") { init = it; XMediatorAds.rewarded.load("rew-ev") }

            // Each name is appended to xmediator/waterfall/ to form an endpoint path.
            val events = listOf("matched-request", "impression", "click", "closed", "earned-reward")
            // The wait needs both the dismissal callback and a post on every endpoint, because the
            // callback alone says nothing about whether the posts have arrived.
            SdkHarness.waitUntil { dismissed.isNotEmpty() && events.all { backend.received("xmediator/waterfall/$it").isNotEmpty() } }

            assertTrue(init is InitResult.Success)
            // first() rather than single(): only the first post to each endpoint is checked, so
            // extra posts do not fail the test.
            val posts = events.map { backend.received("xmediator/waterfall/$it").first().json() }
            posts.forEach {
                assertEquals("s-events", it["session_id"].asString)
                assertEquals("rew-ev", it["placement_id"].asString)
                assertEquals("rew", it["type"].asString)
                assertEquals("rew-ev-unity", it["waterfall_result"].asJsonArray[0].asJsonObject["id"].asString)
            }
            // All five belong to the same waterfall and lifecycle.
            assertEquals(1, posts.map { it["waterfall_id"].asString to it["lifecycle_id"].asString }.toSet().size)
        }
    }
}
