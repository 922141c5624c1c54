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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The circuit breaker the init response's remote_config turns on opens only once the counted
 * waterfall errors are above the threshold; while open, a placement with no cached waterfall fails
 * without asking the backend. (The cached waterfall served while open: WaterfallJobTest.)
 */
@RunWith(RobolectricTestRunner::class)
class WaterfallApiCircuitBreakerTest {

    @Test
    fun `errors up to the threshold still ask the backend, an open circuit with no cache fails`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(CONFIG).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            XMediatorSdk.initialize(activity, "org5-app5", initCallback = { init = it })
            SdkHarness.waitUntil { init != null }

            // The first counted error is not above the threshold (1); the second opens the circuit.
            load(activity)
            load(activity)
            assertEquals(2, backend.received("xmediator/waterfall").size)
            // Nothing was cached for the placement: the load fails, and the backend is not asked.
            load(activity)
            assertEquals(2, backend.received("xmediator/waterfall").size)
        }
    }

    /** Loads a new Interstitial, which fails: the backend answers every waterfall with a 500. */
    private fun load(activity: Activity) {
        var failed = false
        Interstitial.create(activity, "itt-1").apply {
            setListener(object : Interstitial.Listener {
                override fun onLoaded(loadResult: LoadResult) = Unit
                override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                    failed = true
                }

                override fun onShowed() = Unit
                override fun onFailedToShow(showError: ShowError) = Unit
                override fun onDismissed() = Unit
            })
            load()
        }
        SdkHarness.waitUntil { failed }
    }

    private companion object {
        val CONFIG = """
            {
              "waterfall_status": 500,
              "init": { "remote_config": { "circuit_breaker":
                { "open_circuit_time": 600000, "error_codes": [500], "error_count_threshold": 1 } } }
            }
        """.trimIndent()
    }
}
