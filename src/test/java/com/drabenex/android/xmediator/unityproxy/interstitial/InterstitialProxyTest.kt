/*
 * Runs InterstitialProxy over a scripted backend, after XMediatorSdkProxy init has reported back.
 * Calls with an id that create never returned come first, then a real create, load, show and
 * destroy. An inner Recorder turns each listener callback into a string in a shared list. The test
 * waits on that list before each next step, so show only runs once load has reported.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.android.xmediator.unityproxy.initialize.XMediatorSdkProxy
import com.drabenex.xmediator.testing.SdkHarness
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Interstitial: the engine creates an interstitial by instance id, loads it with custom
 * properties and shows it; every callback reaches its UnityInterstitialListener, and the waterfall
 * carries the init settings' test and verbose flags. An id the proxy never handed out is ignored.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialProxyTest {

    /**
     * Synchronized because the Recorder appends from SDK callback threads while the test thread
     * polls and reads the list.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `an interstitial loads and shows through the instance surface, unknown ids are ignored`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val init = AtomicReference<InitResultDto>()
            // Init sets test false and verbose true, the reverse of the two flags given to create
            // below. The waterfall assertions can therefore tell which pair was sent.
            XMediatorSdkProxy.initialize(activity, "org1-app1-android", InitSettingsDto(false, true, "2.0", null, null, null), { init.set(it) }, {})
            SdkHarness.waitUntil { init.get() != null }

            // These three calls must throw nothing and add no events; the exact event list below
            // proves they added none.
            InterstitialProxy.load("no-such-id", null)
            InterstitialProxy.show("no-such-id", activity)
            InterstitialProxy.destroy("no-such-id")

            // The engine's two flags are not the waterfall's: its test and verbose are the init's.
            val id = InterstitialProxy.create(activity, "itt-1", true, false, Recorder())
            val properties = mutableMapOf<String, Any>().also { CustomPropertiesDto.putBool(it, "vip", true) }
            // The property added with putBool is expected as a JSON boolean under
            // custom_event_properties in the waterfall body.
            InterstitialProxy.load(id, CustomPropertiesDto(properties))
            // The loaded entry joins the instance ids of the LoadResultDto, here the single
            // itt-1-unity instance from BACKEND.
            SdkHarness.waitUntil { "loaded itt-1-unity" in events }
            InterstitialProxy.show(id, activity)
            // The impression is awaited on its own because its position is not asserted; it is
            // filtered out of the ordered check below.
            SdkHarness.waitUntil { "dismissed" in events && "impression unity itt-1" in events }
            InterstitialProxy.destroy(id)

            // "clicked" is expected although the test performs no click, so the show under this
            // harness yields a click callback before dismissal.
            assertEquals(listOf("loaded itt-1-unity", "showed", "clicked", "dismissed"), events.filterNot { it.startsWith("impression") })
            // single() also proves that only the real load sent a waterfall request; the
            // unknown-id load sent none.
            val waterfall = backend.received("xmediator/waterfall").single().json()
            assertTrue(waterfall.getAsJsonObject("custom_event_properties").get("vip").asBoolean)
            assertFalse(waterfall.get("test").asBoolean)
            assertTrue(waterfall.get("verbose").asBoolean)
        }
    }

    /**
     * Recorder turns callbacks into short strings and ignores prebidding results. Failure
     * callbacks are recorded so that any of them would break the exact list check.
     */
    private inner class Recorder : UnityInterstitialListener {
        override fun onLoaded(loadResult: LoadResultDto, mediationInfo: Map<String, Any>) {
            events += "loaded ${loadResult.instances.joinToString { it.id }}"
        }

        override fun onFailedToLoad(adLoadError: LoadErrorDto, loadResult: LoadResultDto?) { events += "failed to load" }
        override fun onPrebiddingFinished(prebidSources: Array<PrebidResultDto>) {}
        override fun onShowed() { events += "showed" }
        override fun onClicked() { events += "clicked" }
        override fun onDismissed() { events += "dismissed" }
        override fun onFailedToShow(showError: ShowErrorDto) { events += "failed to show" }
        override fun onImpression(impressionData: ImpressionDataDto) {
            events += "impression ${impressionData.networkName} ${impressionData.placementId}"
        }
    }

    private companion object {
        /**
         * Adds placements to the init reply: itt-1, of ad type itt, with one unity instance whose
         * id is the one the loaded event names.
         */
        val BACKEND = """
            {
              "session_id": "proxy-session",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-itt" } } ] }
              }
            }
        """.trimIndent()
    }
}
