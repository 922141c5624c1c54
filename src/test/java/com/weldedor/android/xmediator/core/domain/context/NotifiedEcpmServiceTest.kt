/*
 * Starts the SDK with a placement that has one fast-impression instance (gam, eCPM 1.0) and one
 * basic instance (unity, eCPM 5.0). It loads that placement through the Interstitial class
 * directly and watches two things: the listener and a subscription on
 * DIComponent.notifiedEcpmService. The subscription must be made before load(), or the
 * notification could come before anyone hears it. The wait ends only when both the load result and
 * a notified value have arrived, because they reach the test by separate paths.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.di.DIComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The join between the waterfall and the facade's eCPM service: when a fast-impression instance
 * wins, the basic instances resolve in the background and their winner's eCPM reaches the
 * service the facade's auto-loading ads subscribe on (without it they keep an eCPM of 0).
 */
@RunWith(RobolectricTestRunner::class)
class NotifiedEcpmServiceTest {

    @Test
    fun `a fast-loaded waterfall reports the basic winner's eCPM to the facade's service`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var initResult: InitResult? = null
            XMediatorAds.startWith(activity, "org1-app1-android") { initResult = it }
            SdkHarness.waitUntil { initResult != null }

            // Subscribed before the load, as AutoLoadingFullscreen does on a fast load; called on
            // the waterfall's background thread.
            val notified = CopyOnWriteArrayList<Float>()
            // A CopyOnWriteArrayList is used so the test thread can read values that another
            // thread adds.
            DIComponent.notifiedEcpmService.subscribe("itt-fast") { notified += it }
            var loaded: LoadResult? = null
            // The Interstitial is built directly, not through the facade, and its listener is set
            // before load() so that onLoaded cannot be missed.
            Interstitial.create(activity, "itt-fast").apply {
                setListener(object : Interstitial.Listener {
                    override fun onLoaded(loadResult: LoadResult) { loaded = loadResult }
                    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {}
                    override fun onShowed() {}
                    override fun onFailedToShow(showError: ShowError) {}
                    override fun onDismissed() {}
                })
                load()
            }
            // Both halves are needed: onLoaded reports the fast winner, while the eCPM comes from
            // the basic instances resolved afterwards.
            SdkHarness.waitUntil { loaded != null && notified.isNotEmpty() }

            // "FAST" in the extras shows that the fast-impression instance fast-gam won the load.
            assertEquals("FAST", loaded!!.extras["waterfall_type"])
            // Exactly one value is expected, 5.0 from basic-unity and not the fast instance's 1.0;
            // a second notification would fail the test.
            assertEquals(listOf(5.0f), notified)
        }
    }

    private companion object {
        /**
         * The placement has two instance lists, fast_impression_instances and instances, one gam
         * and one unity entry.
         */
        val BACKEND = """
            {
              "session_id": "ecpm-session",
              "partners": [
                { "id": "gam", "name": "google_ad_manager",
                  "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" },
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "itt-fast": { "ad_type": "itt",
                  "fast_impression_instances": [
                    { "id": "fast-gam", "partner": "gam", "params": { "adunit_id": "gam-fast" }, "ecpm": 1.0 } ],
                  "instances": [
                    { "id": "basic-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-itt" }, "ecpm": 5.0 } ] }
              }
            }
        """.trimIndent()
    }
}
