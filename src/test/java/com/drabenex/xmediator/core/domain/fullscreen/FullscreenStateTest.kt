/*
 * Drives one Interstitial through shows and loads against a backend started by SdkHarness. A
 * listener records each callback as a string, and the test checks which requests are refused and
 * in what order. The SDK must be started and initialized with the placement before any ad is
 * created. Each step waits on recorded events before the next one. A second ad, on a placement the
 * config has no entry for, shows that a failed load also uses the ad up.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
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
 * The fullscreen state machine (Fullscreen + FullscreenStateMachine) as an Interstitial drives it
 * against the stand-ins: a show before a fill is refused (not requested, then loading), a used ad
 * refuses a second load and show, and a failed load refuses a show.
 */
@RunWith(RobolectricTestRunner::class)
class FullscreenStateTest {

    @Test
    fun `shows are refused before a fill, after use and after a no fill`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var init: InitResult? = null
        // The init settings name only itt-1. The test waits for the callback and fails with the
        // result's text if init did not succeed.
        XMediatorSdk.initialize(activity, "app-key", InitSettings(null, null, setOf("itt-1"), "1.0", false, false), { init = it })
        SdkHarness.waitUntil { init != null }
        assertTrue("$init", init is InitResult.Success)

        val events = Recorder()
        val interstitial = Interstitial.create(activity, "itt-1").apply { setListener(events) }
        // Before any load the show is refused as NotRequested. Once load() has been called but not
        // yet answered, the same call gives Loading.
        interstitial.show(activity)
        interstitial.load()
        interstitial.show(activity)
        SdkHarness.waitUntil { "loaded" in events }
        assertTrue(interstitial.isReady())
        // After the fill the ad is ready, yet a second load is refused as AlreadyUsed, and the
        // following show still goes ahead.
        interstitial.load()
        interstitial.show(activity)
        SdkHarness.waitUntil { "dismissed" in events }
        interstitial.show(activity)
        // Clicks are dropped before comparing, so the check does not depend on whether a click is
        // reported. The other seven events must match in exactly this order.
        assertEquals(
            listOf(
                "failedToShow ${ShowError.NotRequested}",
                "failedToShow ${ShowError.Loading}",
                "loaded",
                "failedToLoad ${LoadError.AlreadyUsed}",
                "showed",
                "dismissed",
                "failedToShow ${ShowError.AlreadyUsed}",
            ),
            events.filter { it != "clicked" },
        )

        // After a no fill (the backend has no instances for itt-empty) the ad is used up: neither
        // ready nor showable.
        val noFillEvents = Recorder()
        val noFill = Interstitial.create(activity, "itt-empty").apply { setListener(noFillEvents) }
        noFill.load()
        // Waits for the first event of any kind, here the failed load. isReady is then false, and
        // show is refused as AlreadyUsed rather than NotRequested.
        SdkHarness.waitUntil { noFillEvents.isNotEmpty() }
        assertFalse(noFill.isReady())
        noFill.show(activity)
        assertEquals(listOf("failedToLoad ${LoadError.NoFill}", "failedToShow ${ShowError.AlreadyUsed}"), noFillEvents)
    }

    /**
     * Because the recorder is itself an ArrayList, it is both the listener and the list the
     * assertions compare. Each callback appends a short label, followed by the error's string form
     * when an error is passed.
     */
    private class Recorder : ArrayList<String>(), Interstitial.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            add("loaded")
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            add("failedToLoad $loadError")
        }

        override fun onShowed() {
            add("showed")
        }

        override fun onFailedToShow(showError: ShowError) {
            add("failedToShow $showError")
        }

        override fun onClicked() {
            add("clicked")
        }

        override fun onDismissed() {
            add("dismissed")
        }
    }

    private companion object {
        /**
         * Only itt-1 has an instance: one partner, with a game id and a placement id. itt-empty
         * gets nothing from this config.
         */
        val CONFIG = """
            {
              "partners": [
                { "id": "unity", "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork", "params": { "game_id": "game" } }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-unity", "partner": "unity", "params": { "game_id": "game", "placement_id": "unity-itt" } } ] }
              }
            }
        """.trimIndent()
    }
}
