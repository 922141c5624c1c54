package com.drabenex.xmediator.core.jobs

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.di.ErrorAttributionServiceFactory
import com.drabenex.xmediator.core.domain.initialization.Initializer
import com.drabenex.xmediator.testing.SdkHarness
import com.weldedor.android.xmediator.core.api.XMediatorAds
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * An uncaught crash in a network's code, caught by the handler the SDK installs at its start,
 * is saved as a report and posted to xmediator/error by the next start.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorTrackingJobTest {

    @Test
    fun crashIsSavedThenPostedOnTheNextStart() {
        SdkHarness.startApp()
        SdkHarness.startBackend("{}").use { backend ->
            // The host app's own handler, which the SDK's must hand the crash on to.
            var hostGot: Throwable? = null
            val hostHandler = Thread.UncaughtExceptionHandler { _, e -> hostGot = e }
            Thread.setDefaultUncaughtExceptionHandler(hostHandler)
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var init: InitResult? = null
            XMediatorAds.startWith(activity, "app-key") { init = it }
            SdkHarness.waitUntil { init != null && Thread.getDefaultUncaughtExceptionHandler() !== hostHandler }

            // A crash on a thread of its own, thrown from Unity Ads' code.
            val crash = IllegalStateException("unity blew up").apply {
                stackTrace = arrayOf(StackTraceElement("com.unity3d.ads.UnityAds", "show", "UnityAds.java", 42))
            }
            Thread { throw crash }.apply { start(); join() }
            assertSame(crash, hostGot)
            val reports = File(activity.cacheDir, "xmediator-errors")
            assertEquals(1, reports.list()!!.size)
            assertEquals(0, backend.received("xmediator/error").size)

            // The next start (a new process holds a new Initializer) sends the saved report.
            Initializer().initialize(activity, "app-key", InitSettings(), {}, {})
            SdkHarness.waitUntil { backend.received("xmediator/error").isNotEmpty() && reports.list()!!.isEmpty() }
            val details = backend.received("xmediator/error").single().json()["error_details"].asJsonObject
            assertEquals("crash", details["type"].asString)
            assertEquals("unity", details["component"].asString)
            assertEquals("unity blew up", details["message"].asString)
        }
    }

    @Test
    fun `a crash that the app wraps is attributed to the network its cause comes from`() {
        val cause = IllegalStateException("unity blew up").apply {
            stackTrace = arrayOf(StackTraceElement("com.unity3d.ads.UnityAds", "show", "UnityAds.java", 42))
        }
        val crash = RuntimeException("level failed", cause).apply {
            stackTrace = arrayOf(StackTraceElement("com.example.game.Level", "start", "Level.java", 7))
        }
        assertEquals("unity", ErrorAttributionServiceFactory().findRelatedError(crash)?.component)
    }
}
