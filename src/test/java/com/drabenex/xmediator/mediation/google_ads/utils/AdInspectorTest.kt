/*
 * Starts the SDK with a backend answer holding only one toggle. It then walks the debugging suite
 * by hand. startNextActivity turns each started Intent into a live activity, and the test clicks
 * the integration report button and then the Ad Inspector button. A logging appender on
 * DEBUGGING-SUITE records level and message. The test waits for the closing line and then counts
 * the openings in StandIn. Because the level is part of each recorded line, the absence of a WARN
 * line can be checked.
 */
package com.drabenex.xmediator.mediation.google_ads.utils

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LoggingAppender
import com.drabenex.xmediator.testing.SdkHarness
import com.google.android.gms.ads.StandIn
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * With the AdMob debug toggle on, the debugging suite's integration report has an Ad
 * Inspector button; clicking it opens Google's Ad Inspector through
 * AdInspectorUtilsKt.openAdInspector (found by reflection), not through the suite's fallback.
 */
@RunWith(RobolectricTestRunner::class)
class AdInspectorTest {

    @Test
    fun integrationReportButtonOpensTheAdInspectorThroughTheAdapter() {
        SdkHarness.startApp()
        // The init answer has no partners or placements, only the toggle that makes the report
        // show the Ad Inspector button.
        SdkHarness.startBackend("""{ "init": { "toggles": [ "xmediator_is_meta_via_admob_debug_enabled" ] } }""").use {
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var initResult: InitResult? = null
            // An empty placement set: the test loads no ads.
            XMediatorAds.startWith(activity, "app-key", InitSettings(null, null, emptySet(), "1.0", false, false)) { initResult = it }
            SdkHarness.waitUntil { initResult != null }
            assertTrue("$initResult", initResult is InitResult.Success)
            val suiteLines = CopyOnWriteArrayList<String>()
            XMediatorLogger.addLoggingAppender(object : LoggingAppender {
                override fun sendLog(category: String, level: Level, message: () -> String) {
                    // The level goes in front of the message so the assertion below can look for
                    // lines that start with WARN.
                    if (category == "DEBUGGING-SUITE") suiteLines += "$level ${message()}"
                }
            })

            XMediatorAds.openDebuggingSuite(activity)
            // openDebuggingSuite only starts an Intent. The suite's activity has to be built from
            // it before its views exist.
            val suite = startNextActivity()
            suite.findViewById<View>(R.id.buttonIntegrationReport)!!.performClick()
            val report = startNextActivity()
            report.findViewById<View>(R.id.button_ad_inspector)!!.performClick()
            // Waits for the closing line rather than the opening, so the count below is read after
            // the inspector finished.
            SdkHarness.waitUntil { suiteLines.any { it.endsWith("Google's AdInspector closed.") } }

            // Exactly one opening. A second one, from the adapter path and the fallback both
            // running, fails here.
            assertEquals(1, StandIn.adInspectorOpenings.get())
            // The fallback would open it too, after warning that the adapter path failed.
            assertTrue("$suiteLines", suiteLines.none { it.startsWith("WARN") && "AdInspector" in it })
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun startNextActivity(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }
}
