package com.weldedor.android.xmediator.unityproxy.banner

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.unityproxy.XMediatorAdsProxy
import java.util.Collections
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Banner: the engine creates a banner by placement (which loads it), the view waits hidden in
 * the Activity's content; show at a position makes it visible there, hide hides it again.
 */
@RunWith(RobolectricTestRunner::class)
class BannerAdsProxyTest {

    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Test
    fun `a banner is created, loaded, shown at a position and hidden`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val init = AtomicReference<InitResultDto>()
            XMediatorAdsProxy.startWith(activity, "org1-app1-android", InitSettingsDto(false, false, "3.0", null, null, null)) { init.set(it) }
            SdkHarness.waitUntil { init.get() != null }

            BannerAdsProxy.addListener(Recorder())
            BannerAdsProxy.create(activity, "ban-1", 0, 0)
            SdkHarness.waitUntil { "ban-1 loaded ban-1-unity" in events }
            val view = XMediatorAds.banner.getView("ban-1")!!
            assertSame(activity.findViewById<FrameLayout>(android.R.id.content), view.parent)
            assertEquals(View.GONE, view.visibility)

            BannerAdsProxy.show("ban-1", 1)
            SdkHarness.waitUntil { view.visibility == View.VISIBLE }
            SdkHarness.waitUntil { (view.layoutParams as FrameLayout.LayoutParams).gravity == Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL }
            BannerAdsProxy.hide("ban-1")
            SdkHarness.waitUntil { view.visibility == View.GONE }
        }
    }

    private inner class Recorder : UnityBannerAdsListener {
        override fun onLoaded(placementId: String, loadResult: LoadResultDto) {
            events += "$placementId loaded ${loadResult.instances.joinToString { it.id }}"
        }

        override fun onImpression(placementId: String, impressionData: ImpressionDataDto) {}
        override fun onClicked(placementId: String) {}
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
                "ban-1": { "ad_type": "ban", "instances": [
                  { "id": "ban-1-unity", "partner": "unity", "params": { "game_id": "game-1", "placement_id": "unity-ban" } } ] }
              }
            }
        """.trimIndent()
    }
}
