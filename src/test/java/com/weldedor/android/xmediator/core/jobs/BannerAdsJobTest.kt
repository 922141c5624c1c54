/*
 * Runs the banner lifecycle of one placement through the facade against a config with a single gam
 * instance. Each callback becomes a string in events, and each step waits for events to reach a
 * set length before the next step starts. The impression is expected only after the host attaches
 * the view to the activity. A manual load must give a second loaded event and a second waterfall
 * request.
 */
package com.weldedor.android.xmediator.core.jobs

import android.app.Activity
import android.view.ViewGroup
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.testing.SdkHarness
import com.google.android.gms.ads.BaseAdView
import com.weldedor.android.xmediator.core.api.BannerAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A banner by placement through the facade: create loads it, getView gives the view, the
 * impression comes once the view is on screen, and a manual load requests and loads it again.
 */
@RunWith(RobolectricTestRunner::class)
class BannerAdsJobTest {

    @Test
    fun `create loads, the view on screen counts the impression, a manual load loads again`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val events = mutableListOf<String>()
            // Added before startWith so that the first loaded event, which create triggers, is
            // caught.
            XMediatorAds.banner.addListener(object : BannerAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) {
                    // single() fails if a load reports other than one instance.
                    events += "loaded $placementId ${loadResult.instances.single().information.id}"
                }
                override fun onImpression(placementId: String, impressionData: ImpressionData) {
                    events += "impression $placementId ${impressionData.networkName}"
                }
                override fun onClicked(placementId: String) { events += "clicked $placementId" }
            })
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }
            SdkHarness.waitUntil { init != null }
            // The session id comes from CONFIG's session_id.
            assertEquals(InitResult.Success("s-ban"), init)

            // create starts the first load by itself; the wait ends on the first event, which must
            // be the loaded entry.
            XMediatorAds.banner.create("ban-job", Banner.Size.Phone)
            SdkHarness.waitUntil { events.isNotEmpty() }
            // The view is asked for only after the load, and it must not be null.
            val view = XMediatorAds.banner.getView("ban-job")
            assertNotNull(view)

            // Attaching the view to the activity's content puts it on screen, which is what lets
            // the impression arrive.
            activity.findViewById<ViewGroup>(android.R.id.content).addView(view)
            // Two events means loaded and then impression, the second only after the view was
            // attached.
            SdkHarness.waitUntil { events.size == 2 }
            // The network's ad view sits inside the view the host got.
            assertNotNull(findAdView(view as ViewGroup))

            // A manual load on a placement that has already loaded must bring a third event, a
            // second loaded.
            XMediatorAds.banner.load("ban-job")
            SdkHarness.waitUntil { events.size == 3 }
            assertEquals(
                listOf("loaded ban-job ban-job-gam", "impression ban-job google_ad_manager", "loaded ban-job ban-job-gam"),
                events,
            )
            // Exactly two waterfall requests are expected: one from create and one from the manual
            // load.
            assertEquals(2, backend.received("xmediator/waterfall").size)
            // The last request's type field is "ban", the ad_type of the placement in CONFIG.
            assertEquals("ban", backend.received("xmediator/waterfall").last().json()["type"].asString)
        }
    }

    /**
     * Searches depth-first, in child order, and returns the first BaseAdView found at any depth,
     * or null if none exists.
     */
    private fun findAdView(group: ViewGroup): BaseAdView? =
        (0 until group.childCount).map { group.getChildAt(it) }.firstNotNullOfOrNull {
            it as? BaseAdView ?: (it as? ViewGroup)?.let(::findAdView)
        }

    private companion object {
        /**
         * One placement with one gam instance, so every load reports ban-job-gam.
         */
        val CONFIG = """
            { "session_id": "s-ban",
              "partners": [ { "id": "gam", "name": "google_ad_manager",
                              "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" } ],
              "placements": { "ban-job": { "ad_type": "ban", "instances": [
                  { "id": "ban-job-gam", "partner": "gam", "params": { "adunit_id": "gam-banner" }, "ecpm": 1.0 } ] } } }
        """.trimIndent()
    }
}
