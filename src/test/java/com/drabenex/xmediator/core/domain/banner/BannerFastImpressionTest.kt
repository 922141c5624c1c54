/*
 * Tests banner loading with a fake mediation network that the SDK loads by its class name from the
 * backend config. Its adapters register in shared static collections and fill on the main looper
 * after a per-instance delay. The fast instance fills at once, the basic one after 500 ms. After
 * the first load the test waits for the matched-request report, drains the main looper, and checks
 * that the fast adapter is intact and its view sits under the banner view. Destroy must then reach
 * that adapter, and a second load must be refused.
 */
package com.drabenex.xmediator.core.domain.banner

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.testing.SdkHarness
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A banner loaded through the fast-impression path (Banner -> ResolveWaterfall): the fast
 * instance's adapter goes on screen while the basic instances would keep resolving in the
 * background. Taking the ad ends that background run, so a later basic fill cannot destroy the
 * adapter on screen. Then: a destroyed banner refuses a load as already used.
 */
@RunWith(RobolectricTestRunner::class)
class BannerFastImpressionTest {

    @Test
    fun `the fast adapter on screen is not destroyed by the background waterfall`() {
        SdkHarness.startApp()
        val backend = SdkHarness.startBackend(CONFIG)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var init: InitResult? = null
        // The placement set names ban-fast, the one placement in CONFIG.
        XMediatorSdk.initialize(activity, "app-key", InitSettings(null, null, setOf("ban-fast"), "1.0", false, false), { init = it })
        SdkHarness.waitUntil { init != null }
        // The result goes into the failure message, so a failed init shows which error came back.
        assertTrue("$init", init is InitResult.Success)

        val events = mutableListOf<String>()
        val banner = Banner.create(activity, "ban-fast", Banner.Size.Phone)
        banner.listener = object : Banner.Listener {
            override fun onLoaded(loadResult: LoadResult) {
                // successResultOrNull gives the winning instance's information. Its id shows
                // whether the fast or the basic instance won.
                events += "loaded ${loadResult.successResultOrNull()?.information?.id}"
            }

            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                events += "failedToLoad $loadError"
            }
        }
        banner.load()
        // The first event settles the list: with fill_after_ms 0 the fast adapter reports before
        // the basic one's 500.
        SdkHarness.waitUntil { events.isNotEmpty() }
        assertEquals(listOf("loaded ban-fast-a"), events)

        // The basic run's result is reported either when the shown ad ends it or when it ends by
        // itself (after its instance fills, 500 ms on); either way it has then done its work.
        SdkHarness.waitUntil { backend.received("xmediator/waterfall/matched-request").isNotEmpty() }
        // Runs the tasks already due on the main looper, where adapters post their fills, before
        // the destroy and attachment checks.
        shadowOf(Looper.getMainLooper()).idle()
        // getValue throws if no adapter was created for ban-fast-a, so this also proves the
        // network made it.
        val onScreen = FakeBannerNetwork.adapters.getValue("ban-fast-a")
        assertEquals(emptyList<String>(), FakeBannerNetwork.destroyed.filter { it == "ban-fast-a" })
        // Walks up from the adapter's view through its parents. The banner's view must appear in
        // that chain, which means the ad is attached under the banner.
        assertTrue(generateSequence(onScreen.view) { it.parent as? View }.contains(banner.view))

        banner.destroy()
        // Destroying the banner must reach the on-screen adapter exactly once.
        assertEquals(listOf("ban-fast-a"), FakeBannerNetwork.destroyed.filter { it == "ban-fast-a" })
        banner.load()
        // The refusal comes through the listener without a wait, as the last recorded event.
        assertEquals("failedToLoad ${LoadError.AlreadyUsed}", events.last())
    }

    /**
     * Banner adapters that fill after the instance param fill_after_ms. Reached by class name from
     * the backend config, like the real networks.
     */
    class FakeBannerNetwork : MediationNetwork {
        /**
         * Initialization always succeeds, and the network always reports itself initialized.
         */
        override suspend fun initialize(params: Map<String, Any>, context: Context, activity: WeakReference<Activity?>): Either<AdapterLoadError, Unit> = success(Unit)

        override suspend fun isInitialized(params: Map<String, Any>, context: Context): Either<AdapterLoadError, Boolean> = success(true)

        /**
         * The adapter id comes from the ad_instance_iid param, and the test's lookup by
         * "ban-fast-a" relies on it carrying the instance id. fill_after_ms arrives as a string
         * and is parsed to Long. Each adapter is stored in adapters under its id.
         */
        override suspend fun createBannerAdapter(bannerSize: BannerSize, params: Map<String, Any>, context: Application, activity: WeakReference<Activity>): Either<AdapterLoadError, BannerAdapter> =
            success(FakeBanner(params["ad_instance_iid"].toString(), params["fill_after_ms"].toString().toLong(), context).also { adapters[it.id] = it })

        /**
         * Only banners are supported; interstitial and rewarded requests return UnsupportedType.
         */
        override suspend fun createInterstitialAdapter(params: Map<String, Any>, context: Application, activity: WeakReference<Activity>): Either<AdapterLoadError, InterstitialAdapter> =
            error(AdapterLoadError.UnsupportedType)

        override suspend fun createRewardedAdapter(params: Map<String, Any>, context: Application, activity: WeakReference<Activity>): Either<AdapterLoadError, RewardedAdapter> =
            error(AdapterLoadError.UnsupportedType)

        /**
         * Shared statics let the test reach adapters that the SDK creates itself. Thread-safe
         * collections because SDK calls may come from other threads.
         */
        companion object {
            val adapters = ConcurrentHashMap<String, FakeBanner>()
            val destroyed = CopyOnWriteArrayList<String>()
        }
    }

    /**
     * context builds the ad view; fillAfterMillis delays the load callback.
     */
    class FakeBanner(val id: String, private val fillAfterMillis: Long, private val context: Context) : BannerAdapter {
        override var loadListener: LoadableListener? = null
        override var view: View? = null
        override var showListener: AdapterShowListener? = null
        override var networkImpressionAware: Boolean = false

        /**
         * The view exists at once, but onLoaded comes only after the delay, from the main looper.
         * The listener is read when the post runs, so a listener cleared by then hears nothing.
         */
        override fun load() {
            view = View(context)
            Handler(Looper.getMainLooper()).postDelayed({ loadListener?.onLoaded() }, fillAfterMillis)
        }

        /**
         * Only records the id; the test reads the destroyed list to tell whether the SDK destroyed
         * an adapter and how often.
         */
        override fun destroy() {
            FakeBannerNetwork.destroyed += id
        }
    }

    private companion object {
        /**
         * One fake partner named by the fake network's class name. ban-fast has a fast instance
         * filling at 0 and a basic instance filling at 500 with ecpm 2.0, so the fast one is on
         * screen before the basic one can fill.
         */
        val CONFIG = """
            {
              "partners": [ { "id": "fake", "classname": "${FakeBannerNetwork::class.java.name}" } ],
              "placements": {
                "ban-fast": { "ad_type": "ban", "auto_refresh": 600000,
                  "fast_impression_instances": [ { "id": "ban-fast-a", "partner": "fake", "params": { "fill_after_ms": "0" } } ],
                  "instances": [ { "id": "ban-basic-b", "partner": "fake", "params": { "fill_after_ms": "500" }, "ecpm": 2.0 } ] }
              }
            }
        """.trimIndent()
    }
}
