/*
 * Runs one client-bidding load end to end through XMediatorAds. StandIn prices the bid ad unit.
 * The harness backend records the waterfall request, so the test can read the prebid entry the SDK
 * sent. The recorded LoadResult and the GOOGLE-C2S log lines show what the bidder did with it. The
 * log appender is added only after init succeeds, so it catches just the lines from the load. The
 * final show checks that the won bid is the ad that plays.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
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
 * Through the SDK: the init answer names the client-bidding network (mode
 * client_bidding, a bid slot for the placement); its bid is priced with the eCPM Google's
 * response holds, goes into the waterfall request, and the won bid is the ad shown.
 */
@RunWith(RobolectricTestRunner::class)
class GoogleAdsClientBiddingTest {

    /**
     * The partner's bid_config maps placement itt-1 to the bid ad unit cb-itt-unit. The instance
     * names the partner through prebid and carries no ecpm or adunit params, so its price can only
     * come from the bid.
     */
    private val config = """
        {
          "partners": [ { "id": "gcb", "name": "google_cb", "classname": "${XMediatorGoogleAdsClientBiddingNetwork::class.java.name}",
                          "mode": "client_bidding", "bid_config": { "itt-1": [ { "bid_id": "cb-itt-unit", "ad_type": "itt" } ] } } ],
          "placements": { "itt-1": { "ad_type": "itt", "instances": [ { "id": "itt-cb", "partner": "gcb", "prebid": "gcb" } ] } }
        }
    """

    @Test
    fun clientBidGoesIntoTheWaterfallAndTheWonBidIsShown() {
        // StandIn keys prices by ad unit, so the bid for cb-itt-unit is priced at 4.2. The same
        // number must show up in the request and in the load result.
        StandIn.ecpmByAdUnit["cb-itt-unit"] = 4.2
        SdkHarness.startApp()
        SdkHarness.startBackend(config).use { backend ->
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
            XMediatorAds.startWith(activity, "app-key", InitSettings(null, null, setOf("itt-1"), "1.0", false, false)) { initResult = it }
            SdkHarness.waitUntil { initResult != null }
            assertTrue("$initResult", initResult is InitResult.Success)
            // Registered after init, so the lines collected are from the load and show only.
            val c2sLines = CopyOnWriteArrayList<String>()
            XMediatorLogger.addLoggingAppender(object : LoggingAppender {
                override fun sendLog(category: String, level: Level, message: () -> String) {
                    // The message lambda runs only for GOOGLE-C2S lines, so other categories are
                    // never formatted.
                    if (category == "GOOGLE-C2S") c2sLines += message()
                }
            })

            XMediatorAds.interstitial.load("itt-1")
            SdkHarness.waitUntil { loads.isNotEmpty() }
            // Reads the body of the first waterfall request. single() throws unless the prebids
            // array holds exactly one entry.
            val prebid = backend.received("/xmediator/waterfall").first().json().getAsJsonArray("prebids").single().asJsonObject
            assertEquals("gcb", prebid["id"].asString)
            // 4.2f against asFloat: both sides are floats, so the bid price passes through
            // unchanged.
            assertEquals(4.2f, prebid["ecpm"].asFloat)
            val won = loads.first().instances.single() as InstanceResult.Success
            assertEquals("itt-cb", won.information.id)
            // The won instance reports the bid price, 4.2, as its eCPM, since the config gives the
            // instance no ecpm of its own.
            assertEquals(4.2f, won.information.ecpm)
            // The bidder's log lines name the partner the init answer gave.
            assertTrue("$c2sLines", c2sLines.isNotEmpty() && c2sLines.all { it.startsWith("google_cb ") })

            XMediatorAds.interstitial.show("itt-1", activity)
            SdkHarness.waitUntil { "dismissed" in events }
            // Exact order: the won bid shows, reports one impression and is dismissed, with no
            // click or show failure.
            assertEquals(listOf("showed", "impression", "dismissed"), events)
        }
    }
}
