/*
 * Starts the SDK through XMediatorSdk against a backend with one Unity partner and three
 * placements. It then runs three loads in order on the same SDK session: a rewarded one that is
 * shown, a banner, and an interstitial whose placement StandIn refuses. The rewarded and banner
 * recorders append callbacks to a synchronized list. The failing interstitial stores its error and
 * result in a local pair. Each step waits on its own marker, so a later load never starts before
 * the earlier one has reported.
 */
package com.drabenex.xmediator.mediation.unity

import android.app.Activity
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerView
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The Unity Ads network as the SDK finds it by the backend's class name, against the Unity
 * stand-in: a rewarded ad loads, shows and earns its reward; a banner loads; a placement Unity
 * refuses ends in the adapter's load error.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorUnityMediationNetworkTest {

    /**
     * Listener callbacks append here while the test thread polls it, so the list is wrapped in a
     * lock.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `rewarded and banner load through Unity, the rewarded ad rewards, a refused placement fails`() {
        // Set before the SDK starts, so the Unity side refuses unity-refused from its first
        // request.
        UnityAds.refusedPlacements.add("unity-refused")
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var initResult: InitResult? = null
            XMediatorSdk.initialize(activity, "org1-app1-android", InitSettings(null, null, null, "1.0", false, false), { initResult = it })
            SdkHarness.waitUntil { initResult != null }
            // Success must carry the backend's session_id, which shows that the init answer was
            // the one read.
            assertEquals(InitResult.Success("unity-session"), initResult)

            val rewarded = Rewarded.create(activity, "rew-1").apply { setListener(RewardedRecorder()) }
            rewarded.load()
            SdkHarness.waitUntil { "rewarded loaded by unity" in events }
            assertTrue(rewarded.isReady())
            rewarded.show(activity)
            SdkHarness.waitUntil { "rewarded dismissed" in events }
            // The stand-in plays start, click, complete: the reward comes before the dismissal.
            assertTrue(events.containsAll(listOf("rewarded showed", "rewarded clicked")))
            // indexOf gives -1 for a missing entry, so the range check fails both when the reward
            // never came and when it came after the dismissal.
            assertTrue(events.indexOf("rewarded reward") in 0 until events.indexOf("rewarded dismissed"))
            // A shown rewarded ad is used up, so the placement is no longer ready.
            assertFalse(rewarded.isReady())

            val banner = Banner.create(activity, "ban-1", Banner.Size.Phone).apply { listener = BannerRecorder() }
            banner.load()
            SdkHarness.waitUntil { "banner loaded by unity" in events }

            // Holds the error and result from onFailedToLoad. The test reads both halves after the
            // wait.
            var failure: Pair<LoadError, LoadResult?>? = null
            Interstitial.create(activity, "itt-refused").apply {
                setListener(object : Interstitial.Listener {
                    override fun onLoaded(loadResult: LoadResult) { events += "refused loaded" }
                    override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { failure = loadError to loadResult }
                    override fun onShowed() {}
                    override fun onFailedToShow(showError: ShowError) {}
                    override fun onDismissed() {}
                })
                load()
            }
            SdkHarness.waitUntil { failure != null }
            // The placement as a whole reports NoFill, while its one instance keeps the adapter's
            // own error, as the lines below check.
            assertEquals(LoadError.NoFill, failure!!.first)
            // The result must be non-null and hold exactly one instance, which failed.
            val instance = failure!!.second!!.instances.single() as InstanceResult.Failure
            assertEquals("itt-refused-unity", instance.information.id)
            // Only errorName is given, so the other fields of LoadFailed must be at their defaults
            // for equality to hold.
            assertEquals(InstanceError.LoadFailed(errorName = "NO_FILL"), instance.error)
        }
    }

    /**
     * The name of the instance that served the load, or null when none did.
     */
    private fun LoadResult.network() = successResultOrNull()?.information?.name

    private inner class RewardedRecorder : Rewarded.Listener {
        override fun onLoaded(loadResult: LoadResult) { events += "rewarded loaded by ${loadResult.network()}" }
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "rewarded failed $loadError" }
        override fun onShowed() { events += "rewarded showed" }
        override fun onClicked() { events += "rewarded clicked" }
        override fun onEarnedReward() { events += "rewarded reward" }
        override fun onFailedToShow(showError: ShowError) { events += "rewarded failed to show $showError" }
        override fun onDismissed() { events += "rewarded dismissed" }
    }

    /**
     * A banner has no show cycle here, so only the load outcome is recorded.
     */
    private inner class BannerRecorder : Banner.Listener {
        override fun onLoaded(loadResult: LoadResult) {
            events += "banner loaded by ${loadResult.network()}"
        }

        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { events += "banner failed $loadError" }
    }

    private companion object {
        // "test" is a JSON boolean: the init params are read by their string form. Every instance
        // gives the same init params (Unity Ads can't be initialized twice with other ones).
        val BACKEND = """
            {
              "session_id": "unity-session",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1", "test": true },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "rew-1": { "ad_type": "rew", "instances": [
                  { "id": "rew-1-unity", "partner": "unity", "params": { "game_id": "game-1", "test": true, "placement_id": "unity-rew" } } ] },
                "ban-1": { "ad_type": "ban", "instances": [
                  { "id": "ban-1-unity", "partner": "unity", "params": { "game_id": "game-1", "test": true, "placement_id": "unity-ban" } } ] },
                "itt-refused": { "ad_type": "itt", "instances": [
                  { "id": "itt-refused-unity", "partner": "unity", "params": { "game_id": "game-1", "test": true, "placement_id": "unity-refused" } } ] }
              }
            }
        """.trimIndent()
    }
}
