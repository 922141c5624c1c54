/*
 * Checks the ad buffer against the harness backend. The init answer in CONFIG lists one
 * interstitial placement with lazy_load false and buffer_size 1, so starting the SDK alone must
 * produce that placement's waterfall request and a matched-request post, with no host load call.
 * The test then renames the placement in the backend's config so a new waterfall could not serve
 * it, and calls load. The onLoaded result must carry the preloaded waterfall id and instance,
 * which shows that the load was answered from the buffer.
 */
package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The init answer's buffered placement is loaded before the host asks for it, and the host's
 * later load is served from the buffer.
 */
@RunWith(RobolectricTestRunner::class)
class AdBufferJobTest {

    @Test
    fun `a buffered placement is requested without a load and then serves the host's load`() {
        SdkHarness.startApp()
        // use closes the backend when the block ends, including when an assertion fails.
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val loaded = mutableListOf<LoadResult>()
            // Only onLoaded records anything; the other callbacks exist because the interface
            // requires them.
            XMediatorAds.interstitial.addListener(object : InterstitialAds.Listener {
                override fun onLoaded(placementId: String, loadResult: LoadResult) { loaded += loadResult }
                override fun onShowed(placementId: String) {}
                override fun onImpression(placementId: String, impressionData: ImpressionData) {}
                override fun onClicked(placementId: String) {}
                override fun onDismissed(placementId: String) {}
                override fun onFailedToShow(placementId: String, error: ShowError) {}
            })
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }

            // No load call: the buffer asks for the placement and fills it.
            SdkHarness.waitUntil { backend.received("xmediator/waterfall/matched-request").isNotEmpty() }
            // single() also asserts that exactly one matched-request was posted, which matches the
            // one buffer slot.
            val preload = backend.received("xmediator/waterfall/matched-request").single()
            assertTrue(init is InitResult.Success)
            // The only waterfall request is for itt-buf, even though the host has not called load
            // yet.
            assertEquals("itt-buf", backend.received("xmediator/waterfall").single().json()["placement_id"].asString)
            assertEquals("itt-buf", preload.json()["placement_id"].asString)

            // The backend has nothing for the placement any more: only the buffered ad can serve.
            backend.setConfig(CONFIG.replace("\"itt-buf\": {", "\"itt-gone\": {"))
            XMediatorAds.interstitial.load("itt-buf")
            SdkHarness.waitUntil { loaded.isNotEmpty() }
            // Equal waterfall ids tie this load to the preload rather than to a waterfall run
            // after the rename.
            assertEquals(preload.json()["waterfall_id"].asString, loaded.single().waterfallId)
            assertEquals("itt-buf-unity", loaded.single().instances.single().information.id)
        }
    }

    private companion object {
        /**
         * The init answer has an eager one-slot buffering entry for itt-buf and a one-instance
         * waterfall for the same placement, so the loaded instance can only be itt-buf-unity.
         */
        val CONFIG = """
            { "session_id": "s-buf",
              "init": { "buffering": {
                  "placements": [ { "id": "itt-buf", "ad_type": "itt", "lazy_load": false, "buffer_size": 1, "priority": 1 } ],
                  "concurrency": { "parallelism": 1 },
                  "retry": { "initial_delay_millis": 60000, "limit": 1, "base": 2 } } },
              "partners": [ { "id": "unity", "name": "unity", "params": { "game_id": "g1" },
                              "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" } ],
              "placements": { "itt-buf": { "ad_type": "itt", "instances": [
                  { "id": "itt-buf-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-buf" }, "ecpm": 2.0 } ] } } }
        """.trimIndent()
    }
}
