package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.unityproxy.XMediatorAdsProxy
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Fullscreen: the engine adds its listeners, loads an interstitial and a rewarded placement
 * and shows them; the Unity listeners get every callback by placement, the reward after onShowed
 * and before onDismissed (every callback is queued on the one background thread).
 */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdsProxyTest {

    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `an interstitial and a rewarded ad load and show through the placement surface`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val init = AtomicReference<InitResultDto>()
            XMediatorAdsProxy.startWith(activity, "org1-app1-android", InitSettingsDto(false, false, "3.0", null, null, null)) { init.set(it) }
            SdkHarness.waitUntil { init.get() != null }

            InterstitialAdsProxy.addListener(Recorder())
            RewardedAdsProxy.addListener(Recorder())
            InterstitialAdsProxy.load("itt-1")
            RewardedAdsProxy.load("rew-1")
            SdkHarness.waitUntil { "itt-1 loaded" in events && "rew-1 loaded" in events }
            InterstitialAdsProxy.show("itt-1", activity)
            SdkHarness.waitUntil { "itt-1 dismissed" in events && "itt-1 impression unity" in events }
            RewardedAdsProxy.show("rew-1", activity)
            SdkHarness.waitUntil { "rew-1 dismissed" in events && "rew-1 impression unity" in events }

            assertEquals(listOf("itt-1 showed", "itt-1 clicked", "itt-1 dismissed"), events.filter { it.startsWith("itt-1") && !it.endsWith(" loaded") && " impression" !in it })
            assertEquals(listOf("rew-1 showed", "rew-1 clicked", "rew-1 reward", "rew-1 dismissed"), events.filter { it.startsWith("rew-1") && !it.endsWith(" loaded") && " impression" !in it })
        }
    }

    private inner class Recorder : UnityRewardedAdsListener {
        override fun onLoaded(placementId: String, loadResult: LoadResultDto) { events += "$placementId loaded" }
        override fun onShowed(placementId: String) { events += "$placementId showed" }
        override fun onClicked(placementId: String) { events += "$placementId clicked" }
        override fun onEarnedReward(placementId: String) { events += "$placementId reward" }
        override fun onDismissed(placementId: String) { events += "$placementId dismissed" }
        override fun onFailedToShow(placementId: String, showError: ShowErrorDto) { events += "$placementId failed to show" }
        override fun onImpression(placementId: String, impressionData: ImpressionDataDto) {
            events += "$placementId impression ${impressionData.networkName}"
        }
    }

    private companion object {
        val BACKEND = """
            {
              "session_id": "ads-session",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-itt" } } ] },
                "rew-1": { "ad_type": "rew", "instances": [
                  { "id": "rew-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-rew" } } ] }
              }
            }
        """.trimIndent()
    }
}
