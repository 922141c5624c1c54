/*
 * Exercises the per-instance ad API after XMediatorSdk.initialize, with one Recorder per format
 * appending "name event" strings to a shared list. The interstitial is loaded, checked ready and
 * shown through to dismissal. The rewarded is loaded and then destroyed, so its show must fail
 * with AlreadyUsed. The banner is loaded and set as the content view until an impression arrives,
 * then destroyed, after which reading its view throws. The full event list is compared in order,
 * and each of the three waterfall requests must carry the custom properties given to load.
 */
package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The instance API after XMediatorSdk.initialize: an Interstitial, a Rewarded and a Banner
 * created, loaded with custom properties that reach their waterfall requests, shown (the
 * interstitial, the banner on screen) and destroyed (the rewarded while loaded, the banner).
 */
@RunWith(RobolectricTestRunner::class)
class InstanceApiJobTest {

    @Test
    fun `interstitial, rewarded and banner load with custom properties, show and are destroyed`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            // Passed by name, so the callback is the only argument given besides the activity and
            // app key.
            XMediatorSdk.initialize(activity, "app-key", initCallback = { init = it })
            SdkHarness.waitUntil { init != null }
            // The result is compared as a whole, so this checks both the outcome and the session
            // id from CONFIG.
            assertEquals(InitResult.Success("s-api"), init)
            // Built once and passed to all three loads, so every waterfall request should hold
            // level as the string "7" and coins as the int 30.
            val properties = CustomProperties.Builder().addString("level", "7").addInt("coins", 30).build()

            val events = mutableListOf<String>()
            val interstitial = Interstitial.create(activity, "itt-api").apply { setListener(Recorder("itt", events)) }
            interstitial.load(properties)
            SdkHarness.waitUntil { "itt loaded" in events }
            // isReady is checked only after onLoaded has been recorded.
            assertTrue(interstitial.isReady())
            // The event list asserted below requires this show to produce showed, impression,
            // clicked and dismissed, in that order.
            interstitial.show(activity)
            SdkHarness.waitUntil { "itt dismissed" in events }

            val rewarded = Rewarded.create(activity, "rew-api").apply { setListener(Recorder("rew", events)) }
            rewarded.load(properties)
            SdkHarness.waitUntil { "rew loaded" in events }
            assertTrue(rewarded.isReady())
            // Destroyed while loaded: no longer ready, and a show is refused instead of played.
            rewarded.destroy()
            assertFalse(rewarded.isReady())
            rewarded.show(activity)
            // The refusal comes through the listener rather than as an exception, so the test
            // waits for its event string.
            SdkHarness.waitUntil { "rew failedToShow ${ShowError.AlreadyUsed}" in events }

            val banner = Banner.create(activity, "ban-api", Banner.Size.Phone)
            // The banner takes its listener through a property, while the other two formats use
            // setListener.
            banner.listener = Recorder("ban", events)
            banner.load(properties)
            SdkHarness.waitUntil { "ban loaded" in events }
            // The banner's view becomes the activity's content, and the test waits for its
            // impression event.
            activity.setContentView(banner.view)
            SdkHarness.waitUntil { "ban impression" in events }
            banner.destroy()
            // Once the banner is destroyed, reading its view throws IllegalStateException.
            assertThrows(IllegalStateException::class.java) { banner.view }

            // Exact order and count: the destroyed rewarded produces no reward or show events, and
            // the banner produces no showed or dismissed.
            assertEquals(
                listOf(
                    "itt loaded", "itt showed", "itt impression", "itt clicked", "itt dismissed",
                    "rew loaded", "rew failedToShow ${ShowError.AlreadyUsed}",
                    "ban loaded", "ban impression",
                ),
                events,
            )
            val requests = backend.received("xmediator/waterfall").map { it.json() }
            // One waterfall request per placement, in the order of the loads.
            assertEquals(listOf("itt-api", "rew-api", "ban-api"), requests.map { it["placement_id"].asString })
            requests.forEach {
                val sent = it["custom_event_properties"].asJsonObject
                assertEquals("7", sent["level"].asString)
                // Types are kept: level arrives as a string and coins as a number.
                assertEquals(30, sent["coins"].asInt)
            }
        }
    }

    /**
     * Implements all three listener interfaces so one class serves every format. Each callback
     * appends the name and the event, with errors added through their string form, so the shared
     * list records the order across formats.
     */
    private class Recorder(val name: String, val events: MutableList<String>) : Rewarded.Listener, Interstitial.Listener, Banner.Listener {
        override fun onLoaded(loadResult: LoadResult) { events += "$name loaded" }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "$name failedToLoad $loadError" }
        override fun onShowed() { events += "$name showed" }
        override fun onImpression(impressionData: ImpressionData) { events += "$name impression" }
        override fun onClicked() { events += "$name clicked" }
        override fun onEarnedReward() { events += "$name reward" }
        override fun onDismissed() { events += "$name dismissed" }
        override fun onFailedToShow(showError: ShowError) { events += "$name failedToShow $showError" }
    }

    private companion object {
        /**
         * Three placements with one instance each: the interstitial and rewarded use the unity
         * partner with a placement param, and the banner uses the gam partner with an ad unit
         * param.
         */
        val CONFIG = """
            { "session_id": "s-api",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "g1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" },
                { "id": "gam", "name": "google_ad_manager",
                  "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" } ],
              "placements": {
                "itt-api": { "ad_type": "itt", "instances": [
                  { "id": "itt-api-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-itt" }, "ecpm": 2.0 } ] },
                "rew-api": { "ad_type": "rew", "instances": [
                  { "id": "rew-api-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-rew" }, "ecpm": 2.5 } ] },
                "ban-api": { "ad_type": "ban", "instances": [
                  { "id": "ban-api-gam", "partner": "gam", "params": { "adunit_id": "gam-banner" }, "ecpm": 1.0 } ] } } }
        """.trimIndent()
    }
}
