/*
 * Checks the stats block of waterfall requests for one interstitial placement across two loads.
 * The first interstitial is loaded, shown and dismissed; a second one is then created and loaded,
 * and the two waterfall requests are compared. The first has request_count 1 and no CPM history.
 * The second counts two requests and one impression and repeats the first waterfall's 2.5 CPM,
 * both in the session fields and in the stored history.
 */
package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A waterfall request carries the stats of the placement's earlier waterfalls.
 */
@RunWith(RobolectricTestRunner::class)
class StatsJobTest {

    /**
     * A single instance at ecpm 2.5, so 2.5 is the only CPM the later stats can report.
     */
    private val config = """
        { "partners": [ { "id": "unity", "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork",
                          "params": { "game_id": "g1" } } ],
          "placements": { "itt-st": { "ad_type": "itt", "instances": [
              { "id": "itt-st-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-itt" }, "ecpm": 2.5 } ] } } }
    """

    @Test
    fun laterWaterfallRequestCarriesTheStatsOfEarlierOnes() {
        SdkHarness.startApp()
        SdkHarness.startBackend(config).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }
            SdkHarness.waitUntil { init != null }

            // These counters are shared by both interstitials, so loaded is 1 after the first load
            // and 2 after the second.
            var loaded = 0
            var dismissed = false
            val listener = object : Interstitial.Listener {
                override fun onLoaded(loadResult: LoadResult) { loaded++ }
                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}
                override fun onShowed() {}
                override fun onFailedToShow(showError: ShowError) {}
                override fun onDismissed() { dismissed = true }
            }
            // The listener is set before load, so no onLoaded call is missed.
            val first = Interstitial.create(activity, "itt-st").apply { setListener(listener); load() }
            SdkHarness.waitUntil { loaded == 1 }
            first.show(activity)
            SdkHarness.waitUntil { dismissed }
            // An interstitial is used once: the next load is a new one.
            Interstitial.create(activity, "itt-st").apply { setListener(listener); load() }
            SdkHarness.waitUntil { loaded == 2 }

            // Destructuring takes the first two requests in order and throws if fewer than two
            // were received.
            val (earlier, later) = backend.received("xmediator/waterfall").map { it.json()["stats"].asJsonObject }
            assertEquals(1, earlier["request_count"].asInt)
            // There is no earlier waterfall yet, so the cpm_last field is absent and
            // last_four_cpms is empty.
            assertFalse(earlier.has("cpm_last"))
            assertEquals(0, earlier["last_four_cpms"].asJsonArray.size())
            // The later request counts both requests and carries the earlier waterfall's result,
            // from the session (cpm_*) and from the Room store (hist_*, last_four_cpms).
            assertEquals(2, later["request_count"].asInt)
            assertEquals(2.5, later["cpm_last"].asDouble, 0.0)
            // The one impression comes from showing the first interstitial.
            assertEquals(1, later["impression_count"].asInt)
            assertEquals(2.5, later["hist_cpm_last"].asDouble, 0.0)
            val lastCpm = later["last_four_cpms"].asJsonArray.single().asJsonObject
            assertEquals("unity", lastCpm["network"].asString)
            assertEquals(2.5, lastCpm["cpm"].asDouble, 0.0)
            // Both stats blocks name the same session, so the session counts cover both loads.
            assertEquals(earlier["session_id"], later["session_id"])
        }
    }
}
