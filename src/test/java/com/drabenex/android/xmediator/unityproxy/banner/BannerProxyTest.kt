/*
 * Drives one banner through its whole life against a local backend that SdkHarness starts with the
 * BACKEND config. Each step waits on the view's state or on events the Recorder writes. The single
 * waterfall request the backend received is then checked for the init flags and the custom
 * property.
 */
package com.drabenex.android.xmediator.unityproxy.banner

import android.app.Activity
import android.content.res.Resources
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.InstanceDto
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
 * Banner: the engine creates a banner at a position, loads it with custom properties, shows
 * it elsewhere, hides and destroys it. The banner's waterfall carries the init settings' test and
 * verbose flags, whatever the two flags the engine passes to create.
 */
@RunWith(RobolectricTestRunner::class)
class BannerProxyTest {

    /**
     * Recorder appends and waitUntil reads, possibly on different threads, so the list is
     * synchronized.
     */
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `a banner is created, loaded, shown at a position, hidden and destroyed`() {
        SdkHarness.startApp()
        // use closes the backend when the block ends, even when an assertion fails.
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val init = AtomicReference<InitResultDto>()
            // The first two InitSettingsDto flags, false and true, are the ones the waterfall
            // later reports as test and verbose.
            XMediatorSdkProxy.initialize(activity, "org1-app1-android", InitSettingsDto(false, true, "2.0", null, null, null), { init.set(it) }, {})
            // The init callback fills the AtomicReference, and waiting on it keeps create from
            // running before initialize has reported.
            SdkHarness.waitUntil { init.get() != null }

            // The engine's two flags are not the waterfall's: its test and verbose are the init's.
            val id = BannerProxy.create(activity, "ban-1", Banner.SIZE_PHONE, Banner.POSITION_BOTTOM, true, false, Recorder())
            // The int 7 stored as "level" must come back as custom_event_properties.level in the
            // waterfall request.
            val properties = mutableMapOf<String, Any>().also { CustomPropertiesDto.putInt(it, "level", 7) }
            BannerProxy.load(id, CustomPropertiesDto(properties))
            // The event text lists the load result's instance ids, and BACKEND gives ban-1 only
            // the instance ban-1-unity.
            SdkHarness.waitUntil { "loaded ban-1-unity" in events }
            val content = activity.findViewById<FrameLayout>(android.R.id.content)!!
            // The banner is taken as the content frame's last child.
            val view = content.getChildAt(content.childCount - 1)
            // A loaded banner shows itself at the position it was created with.
            SdkHarness.waitUntil { view.visibility == View.VISIBLE }
            // POSITION_BOTTOM gives bottom gravity, centered horizontally.
            assertEquals(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM, (view.layoutParams as FrameLayout.LayoutParams).gravity)

            BannerProxy.show(id, 10, 20)
            // An explicit position replaces the created one with left-top gravity plus margins.
            SdkHarness.waitUntil { (view.layoutParams as FrameLayout.LayoutParams).gravity == Gravity.LEFT or Gravity.TOP }
            val density = Resources.getSystem().displayMetrics.density
            // The 20 is in dp and is scaled by density, so at density 2 the topMargin is 40.
            assertEquals((20 * density).toInt(), (view.layoutParams as FrameLayout.LayoutParams).topMargin)
            BannerProxy.hide(id)
            SdkHarness.waitUntil { view.visibility == View.GONE }
            BannerProxy.destroy(id)
            // destroy removes the view from its parent.
            SdkHarness.waitUntil { view.parent == null }

            // single fails if the banner flow sent more or fewer than one waterfall request.
            val waterfall = backend.received("xmediator/waterfall").single().json()
            assertFalse(waterfall.get("test").asBoolean)
            assertTrue(waterfall.get("verbose").asBoolean)
            assertEquals(7, waterfall.getAsJsonObject("custom_event_properties").get("level").asInt)
        }
    }

    private inner class Recorder : UnityBannerListener {
        /**
         * Only the loaded event carries data, the instance ids; the other callbacks ignore their
         * arguments.
         */
        override fun onLoaded(loadResult: LoadResultDto, mediationInfo: Map<String, Any>) {
            events += "loaded ${loadResult.instances.joinToString { it.id }}"
        }

        override fun onFailedToLoad(adLoadError: LoadErrorDto, loadResult: LoadResultDto?) { events += "failed to load" }
        override fun onPrebiddingFinished(prebidSources: Array<PrebidResultDto>) {}
        override fun onShowed() {}
        override fun onClicked() {}
        override fun onDismissed() {}
        override fun onFailedToShow(showError: ShowErrorDto) {}
        override fun onImpression(impressionData: ImpressionDataDto) {}
        override fun onNetworkImpression(instances: Array<InstanceDto>, extras: Map<String, Any>) {}
    }

    private companion object {
        /**
         * One unity partner and one banner placement whose only instance is ban-1-unity, the id
         * the loaded event waits for.
         */
        val BACKEND = """
            {
              "session_id": "proxy-session",
              "partners": [
                { "id": "unity", "name": "unity", "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ],
              "placements": {
                "ban-1": { "ad_type": "ban", "instances": [
                  { "id": "ban-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-ban" } } ] }
              }
            }
        """.trimIndent()
    }
}
