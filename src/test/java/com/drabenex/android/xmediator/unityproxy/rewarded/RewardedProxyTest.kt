/*
 * Follows the interstitial flow for RewardedProxy. XMediatorSdkProxy init completes first; one
 * rewarded ad is then created, loaded with no custom properties, shown and destroyed. Between
 * steps the test waits on the callback strings the Recorder appends. The assertions cover the
 * callback order, including the reward, and the test and verbose flags of the single waterfall
 * request.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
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
 * Rewarded: the engine creates a rewarded ad by instance id, loads and shows it; the
 * UnityRewardedListener gets the load and show callbacks and the reward, in the order they came.
 */
@RunWith(RobolectricTestRunner::class)
class RewardedProxyTest {

    /**
     * Synchronized because callbacks append from SDK threads while the test thread polls and
     * filters the list.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `a rewarded ad loads, shows and rewards through the instance surface`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val init = AtomicReference<InitResultDto>()
            // Init sets test true and verbose false here, the reverse of create's two flags below,
            // so the waterfall shows which pair it used.
            XMediatorSdkProxy.initialize(activity, "org1-app1-android", InitSettingsDto(true, false, "2.0", null, null, null), { init.set(it) }, {})
            SdkHarness.waitUntil { init.get() != null }

            // create returns the string id that every later call passes back. "rew-1" must match a
            // key under placements in BACKEND.
            val id = RewardedProxy.create(activity, "rew-1", false, true, Recorder())
            // Null custom properties are accepted, and the load still sends the one waterfall
            // request checked below.
            RewardedProxy.load(id, null)
            SdkHarness.waitUntil { "loaded rew-1-unity" in events }
            RewardedProxy.show(id, activity)
            // Impression strings here carry only the network name, so the wait matches "impression
            // unity" exactly.
            SdkHarness.waitUntil { "dismissed" in events && "impression unity" in events }
            RewardedProxy.destroy(id)

            // The reward must come after the click and before dismissal. Impression entries are
            // left out because their position is not asserted.
            assertEquals(listOf("loaded rew-1-unity", "showed", "clicked", "reward", "dismissed"), events.filterNot { it.startsWith("impression") })
            // The waterfall carries the init settings' test and verbose, not the engine's two flags.
            val waterfall = backend.received("xmediator/waterfall").single().json()
            assertTrue(waterfall.get("test").asBoolean)
            assertFalse(waterfall.get("verbose").asBoolean)
        }
    }

    /**
     * Records each rewarded callback, including onEarnedReward, as a string. Prebidding results
     * are ignored, and failure callbacks are recorded so they would break the ordered check.
     */
    private inner class Recorder : UnityRewardedListener {
        override fun onLoaded(loadResult: LoadResultDto, mediationInfo: Map<String, Any>) {
            events += "loaded ${loadResult.instances.joinToString { it.id }}"
        }

        override fun onFailedToLoad(adLoadError: LoadErrorDto, loadResult: LoadResultDto?) { events += "failed to load" }
        override fun onPrebiddingFinished(prebidSources: Array<PrebidResultDto>) {}
        override fun onShowed() { events += "showed" }
        override fun onClicked() { events += "clicked" }
        override fun onEarnedReward() { events += "reward" }
        override fun onDismissed() { events += "dismissed" }
        override fun onFailedToShow(showError: ShowErrorDto) { events += "failed to show" }
        override fun onImpression(impressionData: ImpressionDataDto) { events += "impression ${impressionData.networkName}" }
    }

    private companion object {
        /**
         * Init reply with one placement, rew-1, of ad type rew, whose single unity instance id is
         * the one the loaded event names.
         */
        val BACKEND = """
            {
              "session_id": "proxy-session",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "rew-1": { "ad_type": "rew", "instances": [
                  { "id": "rew-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-rew" } } ] }
              }
            }
        """.trimIndent()
    }
}
