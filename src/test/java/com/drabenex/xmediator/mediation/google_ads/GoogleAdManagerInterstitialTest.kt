/*
 * Drives an interstitial through the public XMediatorAds API against a harness backend whose
 * config holds two instances of one Ad Manager partner. The order of steps matters. The ad unit is
 * marked refused in StandIn before the app and backend start. The listener is added before
 * startWith. A load only begins once init has reported Success. After the load, the recorded
 * LoadResult shows both instances in order. The event list gathered during show must match one
 * exact sequence.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.google.android.gms.ads.StandIn
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Through the SDK: the init answer and the waterfall name the Ad Manager network. Google
 * refuses the first ad unit, so that instance ends in the adapter's load error and the waterfall
 * moves on to the second, which loads and shows with its callbacks.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleAdManagerInterstitialTest {

    /**
     * Both instances use the same gam partner and differ only in adunit_id and ecpm. gam-refused
     * is listed first, so the waterfall reaches gam-ok only after the first one fails.
     */
    private val config = """
        {
          "partners": [ { "id": "gam", "name": "google_ad_manager", "classname": "${XMediatorGoogleAdManagerMediationNetwork::class.java.name}" } ],
          "placements": { "itt-1": { "ad_type": "itt", "instances": [
            { "id": "gam-refused", "partner": "gam", "params": { "adunit_id": "refused-unit" }, "ecpm": 3.0 },
            { "id": "gam-ok", "partner": "gam", "params": { "adunit_id": "gam-itt" }, "ecpm": 2.0 } ] } }
        }
    """

    @Test
    fun refusedAdUnitMovesOnAndTheNextInterstitialLoadsAndShows() {
        // StandIn answers this ad unit with a load failure. It is set before startApp, so the
        // first request already sees it.
        StandIn.refusedAdUnits.add("refused-unit")
        SdkHarness.startApp()
        SdkHarness.startBackend(config).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val loads = CopyOnWriteArrayList<LoadResult>()
            val events = CopyOnWriteArrayList<String>()
            XMediatorAds.interstitial.addListener(object : InterstitialAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) { loads += loadResult }
                override fun onShowed(placementId: String) { events += "showed" }
                override fun onImpression(placementId: String, impressionData: ImpressionData) { events += "impression" }
                override fun onClicked(placementId: String) { events += "clicked" }
                override fun onFailedToShow(placementId: String, error: ShowError) { events += "failedToShow $error" }
                override fun onDismissed(placementId: String) { events += "dismissed" }
            })
            var initResult: InitResult? = null
            // The set holds itt-1, the placement the config defines. The callback only stores the
            // result, and waitUntil below polls it.
            XMediatorAds.startWith(activity, "app-key", InitSettings(null, null, setOf("itt-1"), "1.0", false, false)) { initResult = it }
            SdkHarness.waitUntil { initResult != null }
            assertTrue("$initResult", initResult is InitResult.Success)

            XMediatorAds.interstitial.load("itt-1")
            SdkHarness.waitUntil { loads.isNotEmpty() }
            // Destructuring needs at least two instance results. The first is the refused one,
            // because the waterfall tried it first.
            val (refused, served) = loads.first().instances
            assertEquals("gam-refused", refused.information.id)
            // The whole error is compared, code and message included. A change in how the adapter
            // maps Google's refusal into InstanceError.LoadFailed breaks this line.
            assertEquals(InstanceError.LoadFailed(1, null, "No ad for refused-unit"), (refused as InstanceResult.Failure).error)
            assertEquals("gam-ok", (served as InstanceResult.Success).information.id)
            // The served instance must leave the placement ready, or show below would have no ad
            // to present.
            assertTrue(XMediatorAds.interstitial.isReady("itt-1"))

            XMediatorAds.interstitial.show("itt-1", activity)
            SdkHarness.waitUntil { "dismissed" in events }
            // Plain list equality: a click or a failedToShow entry anywhere, or a different order,
            // fails the test.
            assertEquals(listOf("showed", "impression", "dismissed"), events)
        }
    }
}
