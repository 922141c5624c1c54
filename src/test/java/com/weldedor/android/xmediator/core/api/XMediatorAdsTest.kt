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
 * The facade as a host app calls it: startWith calls back with the backend's session, a show
 * before any load fails with NotRequested, and the fullscreen test/verbose flags of startWith
 * arrive in the waterfall request's own test/verbose fields.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorAdsTest {

    @Test
    fun `startWith succeeds, a show before any load is NotRequested, the flags reach the waterfall`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val events = mutableListOf<String>()
            XMediatorAds.interstitial.addListener(Recorder(events))
            var initResult: InitResult? = null

            // test on, verbose off: a swap or a loss of either flag shows in the request.
            XMediatorAds.startWith(activity, APP_KEY, InitSettings(null, null, setOf("itt-1"), "1.0", true, false)) {
                initResult = it
            }
            SdkHarness.waitUntil { initResult != null }
            assertEquals(InitResult.Success("facade-session"), initResult)

            XMediatorAds.interstitial.show("itt-1", activity)
            SdkHarness.waitUntil { events.isNotEmpty() }
            assertEquals(listOf("itt-1 failedToShow ${ShowError.NotRequested}"), events)
            assertFalse(XMediatorAds.interstitial.isReady("itt-1"))

            XMediatorAds.interstitial.load("itt-1")
            SdkHarness.waitUntil { "itt-1 loaded" in events }
            assertTrue(XMediatorAds.interstitial.isReady("itt-1"))
            val waterfall = backend.received("xmediator/waterfall").single().json()
            assertEquals("itt-1", waterfall.get("placement_id").asString)
            assertTrue(waterfall.get("test").asBoolean)
            assertFalse(waterfall.get("verbose").asBoolean)
        }
    }

    private class Recorder(val events: MutableList<String>) : InterstitialAds.Listener {
        override fun onLoaded(placementId: String, loadResult: LoadResult) { events += "$placementId loaded" }
        override fun onFailedToShow(placementId: String, error: ShowError) { events += "$placementId failedToShow $error" }
        override fun onShowed(placementId: String) {}
        override fun onImpression(placementId: String, impressionData: ImpressionData) {}
        override fun onClicked(placementId: String) {}
        override fun onDismissed(placementId: String) {}
    }

    private companion object {
        const val APP_KEY = "org1-app1-android"

        val BACKEND = """
            {
              "session_id": "facade-session",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-itt" }, "ecpm": 2.0 } ] }
              }
            }
        """.trimIndent()
    }
}
