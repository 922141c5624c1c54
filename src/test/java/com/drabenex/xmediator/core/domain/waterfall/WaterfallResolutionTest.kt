/*
 * Runs one interstitial load end to end against a backend started by SdkHarness and checks the
 * per-instance results the load reports. The first instance uses a network defined here that never
 * answers, so it times out after 300 ms. The second instance fills, and the third is never tried.
 * The config names SilentNetwork by its class, and a shared counter records how often its adapter
 * is destroyed.
 */
package com.drabenex.xmediator.core.domain.waterfall

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.testing.SdkHarness
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The waterfall (ResolveWaterfall -> WaterfallInstanceResolver -> AdapterLoader) as an interstitial
 * load runs it, against the backend stand-in and the network stand-ins: instances are tried in
 * the backend's order, a timeout moves on (and its adapter is destroyed once), and the first fill
 * stops the walk. (A refused instance, no fill and a failed request: WaterfallJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
class WaterfallResolutionTest {

    @Test
    fun `instances run in order until the first fill, a timeout moves on`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var init: InitResult? = null
        // Init lists itt-order as the placement to prepare. The callback result is checked before
        // any ad is created.
        XMediatorSdk.initialize(activity, "app-key", InitSettings(null, null, setOf("itt-order"), "1.0", false, false), { init = it })
        SdkHarness.waitUntil { init != null }
        assertTrue("$init", init is InitResult.Success)

        // Silent network (times out) -> Unity fills -> IronSource unused.
        var loaded: LoadResult? = null
        var failed: LoadError? = null
        // Only one of loaded or failed gets set. The wait ends on either, and a failure becomes
        // the message of checkNotNull below.
        Interstitial.create(activity, "itt-order").apply {
            setListener(object : Interstitial.Listener {
                override fun onLoaded(loadResult: LoadResult) { loaded = loadResult }
                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { failed = loadError }
                override fun onShowed() = Unit
                override fun onFailedToShow(showError: ShowError) = Unit
                override fun onDismissed() = Unit
            })
            load()
        }
        SdkHarness.waitUntil { loaded != null || failed != null }
        val instances = checkNotNull(loaded) { "$failed" }.instances
        // Instances are reported in config order, which here is also descending ecpm (4.0, 2.0,
        // 1.0), so this check does not tell the two orders apart.
        assertEquals(listOf("itt-order-silent", "itt-order-unity", "itt-order-is"), instances.map { it.information.id })
        // Timeout, rather than another error, shows that the 300 ms instance timeout ended the
        // silent load.
        assertEquals(InstanceError.Timeout, (instances[0] as InstanceResult.Failure).error)
        assertTrue(instances[1] is InstanceResult.Success)
        // Unused: once the second instance filled, the third was never loaded.
        assertTrue(instances[2] is InstanceResult.Unused)
        // The timed-out adapter is destroyed by the load's error path only, not again by the
        // cancellation handler (both would have run on main before the later instances loaded).
        assertEquals(1, SilentNetwork.destroys.get())
    }

    /**
     * A network whose interstitials never answer a load, so the instance's timeout ends it.
     * Reached by class name from the backend config, like the real networks.
     */
    class SilentNetwork : MediationNetwork {
        /**
         * initialize and isInitialized succeed at once, so the instance reaches its load and only
         * the timeout can end it.
         */
        override suspend fun initialize(params: Map<String, Any>, context: Context, activity: WeakReference<Activity?>): Either<AdapterLoadError, Unit> = success(Unit)

        override suspend fun isInitialized(params: Map<String, Any>, context: Context): Either<AdapterLoadError, Boolean> = success(true)

        override suspend fun createInterstitialAdapter(params: Map<String, Any>, context: Application, activity: WeakReference<Activity>): Either<AdapterLoadError, InterstitialAdapter> =
            success(object : InterstitialAdapter() {
                // isReady is always false and onLoad does nothing, so the adapter never reports
                // success or failure for the load.
                override fun isReady() = false
                override fun onLoad() = Unit
                override fun onShowed(activity: Activity) = Unit
                // Each destroy call increments the shared counter the test asserts on.
                override fun onDestroy() {
                    destroys.incrementAndGet()
                }
            })

        /**
         * Only interstitials are supported; rewarded and banner requests return UnsupportedType.
         */
        override suspend fun createRewardedAdapter(params: Map<String, Any>, context: Application, activity: WeakReference<Activity>): Either<AdapterLoadError, RewardedAdapter> =
            error(AdapterLoadError.UnsupportedType)

        override suspend fun createBannerAdapter(bannerSize: BannerSize, params: Map<String, Any>, context: Application, activity: WeakReference<Activity>): Either<AdapterLoadError, BannerAdapter> =
            error(AdapterLoadError.UnsupportedType)

        companion object {
            // Held in the companion, so it is shared by every network and adapter instance
            // created. It is never reset, so a later test using it would start from the earlier
            // count.
            val destroys = AtomicInteger()
        }
    }

    private companion object {
        /**
         * The silent instance gets a 300 ms timeout and the highest ecpm, and the other partners
         * carry the params their adapters need. SilentNetwork's class name is interpolated, so the
         * config stays in step with the nested class.
         */
        val CONFIG = """
            {
              "partners": [
                { "id": "silent", "classname": "${SilentNetwork::class.java.name}" },
                { "id": "unity", "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork", "params": { "game_id": "game" } },
                { "id": "is", "classname": "com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork", "params": { "app_key": "app" } }
              ],
              "placements": {
                "itt-order": { "ad_type": "itt", "instances": [
                  { "id": "itt-order-silent", "partner": "silent", "timeout": 300, "ecpm": 4.0 },
                  { "id": "itt-order-unity", "partner": "unity", "params": { "game_id": "game", "placement_id": "unity-itt" }, "ecpm": 2.0 },
                  { "id": "itt-order-is", "partner": "is", "params": { "app_key": "app", "instance_id": "is-itt" }, "ecpm": 1.0 } ] }
              }
            }
        """.trimIndent()
    }
}
