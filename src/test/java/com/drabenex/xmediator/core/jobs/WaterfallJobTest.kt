package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import com.google.android.gms.ads.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The waterfall of a load: instances tried in the backend's order (a refused one moves on to
 * the next), an unknown placement ends in no fill through onFailedToLoad, and once the backend
 * fails (the remote config's circuit breaker opens) the placement's cached waterfall is used.
 */
@RunWith(RobolectricTestRunner::class)
class WaterfallJobTest {

    @Test
    fun `ordered instances, unknown placement no fill, cached waterfall when the backend fails`() {
        StandIn.refusedAdUnits.add("wf-refused")
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            XMediatorSdk.initialize(activity, "app-key", initCallback = { init = it })
            SdkHarness.waitUntil { init != null }
            assertTrue("$init", init is InitResult.Success)

            val first = load(activity, "itt-wf") as Loaded
            assertEquals(listOf("itt-wf-gam", "itt-wf-unity"), first.result.instances.map { it.information.id })
            assertTrue(first.result.instances[0] is InstanceResult.Failure)
            assertTrue(first.result.instances[1] is InstanceResult.Success)

            val unknown = load(activity, "itt-nowhere") as Failed
            assertEquals(LoadError.NoFill, unknown.error)
            assertEquals(emptyList<InstanceResult>(), unknown.result!!.instances)

            // The backend now fails: the first failure opens the circuit (threshold 0) ...
            backend.setConfig(CONFIG.replaceFirst("{", "{ \"waterfall_status\": 500,"))
            val requestError = (load(activity, "itt-wf") as Failed).error
            assertTrue(requestError is LoadError.RequestFailed)
            // Interpolated, the error reads as its message, not as the data class form.
            assertEquals(requestError.message, "$requestError")
            val requests = backend.received("xmediator/waterfall").size
            // ... and the next load runs the waterfall saved from the first answer, without a request.
            val cached = load(activity, "itt-wf") as Loaded
            assertEquals(first.result.waterfallId, cached.result.waterfallId)
            assertEquals(listOf("itt-wf-gam", "itt-wf-unity"), cached.result.instances.map { it.information.id })
            assertTrue(cached.result.instances[1] is InstanceResult.Success)
            assertEquals(requests, backend.received("xmediator/waterfall").size)
        }
    }

    private sealed class Outcome
    private class Loaded(val result: LoadResult) : Outcome()
    private class Failed(val error: LoadError, val result: LoadResult?) : Outcome()

    /** Loads a new Interstitial and destroys it once the load ended, freeing the network's placement. */
    private fun load(activity: Activity, placementId: String): Outcome {
        var outcome: Outcome? = null
        val interstitial = Interstitial.create(activity, placementId).apply {
            setListener(object : Interstitial.Listener {
                override fun onLoaded(loadResult: LoadResult) { outcome = Loaded(loadResult) }
                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) { outcome = Failed(loadError, loadResult) }
                override fun onShowed() = Unit
                override fun onFailedToShow(showError: ShowError) = Unit
                override fun onDismissed() = Unit
            })
            load()
        }
        SdkHarness.waitUntil { outcome != null }
        interstitial.destroy()
        return outcome!!
    }

    private companion object {
        val CONFIG = """
            { "session_id": "s-wf",
              "init": { "remote_config": { "circuit_breaker":
                  { "open_circuit_time": 600000, "error_codes": [ 500 ], "error_count_threshold": 0 } } },
              "partners": [
                { "id": "gam", "name": "google_ad_manager",
                  "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" },
                { "id": "unity", "name": "unity", "params": { "game_id": "g1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" } ],
              "placements": {
                "itt-wf": { "ad_type": "itt", "instances": [
                  { "id": "itt-wf-gam", "partner": "gam", "params": { "adunit_id": "wf-refused" }, "ecpm": 3.0 },
                  { "id": "itt-wf-unity", "partner": "unity", "params": { "game_id": "g1", "placement_id": "u-itt" }, "ecpm": 2.0 } ] } } }
        """.trimIndent()
    }
}
