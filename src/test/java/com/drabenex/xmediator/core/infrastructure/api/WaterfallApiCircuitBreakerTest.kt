package com.drabenex.xmediator.core.infrastructure.api

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.XMediatorSdk
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.testing.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The circuit breaker the init response's remote_config turns on: counted waterfall errors above
 * the threshold open it, and while open a placement's waterfall comes from the cache of its last
 * good response, without asking the backend.
 */
@RunWith(RobolectricTestRunner::class)
class WaterfallApiCircuitBreakerTest {

    @Test
    fun `errors above the threshold open the circuit and the cached waterfall is served`() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            XMediatorSdk.initialize(activity, "org5-app5", initCallback = { init = it })
            SdkHarness.waitUntil { init != null }
            assertEquals(InitResult.Success("session-5"), init)

            // A good answer is kept in the cache.
            assertTrue(load(activity) is Loaded)

            backend.setConfig(CONFIG.replaceFirst("{", """{ "waterfall_status": 500,"""))
            // The first counted error is not above the threshold (1); the second opens the circuit.
            assertTrue(load(activity) is Failed)
            assertTrue(load(activity) is Failed)
            assertEquals(3, backend.received("xmediator/waterfall").size)

            val cached = load(activity)
            assertEquals(listOf("itt-1-gam"), (cached as Loaded).result.instances.map { it.information.id })
            assertEquals(3, backend.received("xmediator/waterfall").size)
        }
    }

    private sealed class Outcome
    private class Loaded(val result: LoadResult) : Outcome()
    private class Failed(val error: LoadError) : Outcome()

    private fun load(activity: Activity): Outcome {
        var outcome: Outcome? = null
        Interstitial.create(activity, "itt-1").apply {
            setListener(object : Interstitial.Listener {
                override fun onLoaded(loadResult: LoadResult) {
                    outcome = Loaded(loadResult)
                }

                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                    outcome = Failed(loadError)
                }

                override fun onShowed() = Unit
                override fun onFailedToShow(showError: ShowError) = Unit
                override fun onDismissed() = Unit
            })
            load()
        }
        SdkHarness.waitUntil { outcome != null }
        return outcome!!
    }

    private companion object {
        val CONFIG = """
            {
              "session_id": "session-5",
              "init": { "remote_config": { "circuit_breaker":
                { "open_circuit_time": 600000, "error_codes": [500], "error_count_threshold": 1 } } },
              "partners": [
                { "id": "gam", "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" }
              ],
              "placements": {
                "itt-1": { "ad_type": "itt", "instances": [
                  { "id": "itt-1-gam", "partner": "gam", "params": { "adunit_id": "gam-itt" } } ] }
              }
            }
        """.trimIndent()
    }
}
