package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Log lines reach the remote log collector only once an init answer has carried the
 * remote-logging toggles, and only at the level and in the categories they name.
 */
@RunWith(RobolectricTestRunner::class)
class LoggingJobTest {

    @Test
    fun remoteLogLinesFollowTheInitAnswersToggles() {
        SdkHarness.startApp()
        // The first start gets no init answer, so no toggles: its lines stay local.
        SdkHarness.startBackend("""{ "init_status": 500 }""").use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val results = mutableListOf<InitResult>()
            XMediatorAds.startWith(activity, "app-key") { results += it }
            SdkHarness.waitUntil { results.size == 1 }
            assertEquals(InitResult.Error.RequestFailed, results[0])

            backend.setConfig("""{ "init": { "toggles": [ "xmediator_x3m_remote_logging_enabled",
                "remote_level_info", "remote_category_init" ] } }""")
            XMediatorAds.startWith(activity, "app-key") { results += it }
            SdkHarness.waitUntil {
                backend.received("v1/logs").any { it.body.contains("Mediation initialization results") }
            }

            assertTrue(results[1] is InitResult.Success)
            val lines = backend.received("v1/logs").flatMap { it.body.lines() }
            // Before the toggles came, not even the first start's error line was sent.
            assertTrue(lines.none { it.contains("Initialization failure") })
            assertTrue(lines.all { Regex(" app-key (INFO|WARN|ERROR) \\[INIT] ").containsMatchIn(it) })
        }
    }
}
