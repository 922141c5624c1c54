package com.weldedor.android.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The facade as a host app calls it: a show before any load fails with NotRequested, and the
 * fullscreen test/verbose flags of startWith arrive in the waterfall request's own test/verbose
 * fields.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorAdsTest {

    @Test
    fun `a show before any load is NotRequested, the flags of startWith reach the waterfall`() {
        SdkHarness.startApp()
        SdkHarness.startBackend("{}").use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val events = mutableListOf<String>()
            // Added before the show so that the NotRequested failure is caught; Recorder writes
            // down only show failures, so events stays empty until one arrives.
            XMediatorAds.interstitial.addListener(Recorder(events))
            var initResult: InitResult? = null

            // test on, verbose off: a swap or a loss of either flag shows in the request.
            XMediatorAds.startWith(activity, "org1-app1-android", InitSettings(null, null, setOf("itt-1"), "1.0", true, false)) {
                initResult = it
            }
            // The init result's value is not checked; any InitResult ends this wait.
            SdkHarness.waitUntil { initResult != null }

            XMediatorAds.interstitial.show("itt-1", activity)
            SdkHarness.waitUntil { events.isNotEmpty() }
            // The list must hold exactly this one entry, so a second callback or a different error
            // fails the test.
            assertEquals(listOf("itt-1 failedToShow ${ShowError.NotRequested}"), events)

            XMediatorAds.interstitial.load("itt-1")
            SdkHarness.waitUntil { backend.received("xmediator/waterfall").isNotEmpty() }
            // Only the first recorded waterfall request is read; its body is parsed and its fields
            // are looked up by name.
            val waterfall = backend.received("xmediator/waterfall").first().json()
            assertEquals("itt-1", waterfall.get("placement_id").asString)
            // These two values match the fifth (true) and sixth (false) InitSettings arguments, so
            // a swap of the flags would fail here.
            assertTrue(waterfall.get("test").asBoolean)
            assertFalse(waterfall.get("verbose").asBoolean)
        }
    }

    /**
     * Formats each show failure as "placementId failedToShow error"; every other callback is a
     * no-op.
     */
    private class Recorder(val events: MutableList<String>) : InterstitialAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) {}
        override fun onFailedToShow(placementId: String, error: ShowError) { events += "$placementId failedToShow $error" }
        override fun onShowed(placementId: String) {}
        override fun onImpression(placementId: String, impressionData: ImpressionData) {}
        override fun onClicked(placementId: String) {}
        override fun onDismissed(placementId: String) {}
    }
}
