package com.weldedor.android.xmediator.unityproxy

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.xmediator.testing.SdkHarness
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Start: the engine calls XMediatorAdsProxy.startWith with its settings DTO; the SDK starts
 * against the backend and the result comes back through UnityInitCallback.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorAdsProxyTest {

    @Test
    fun `startWith reports success with the session id through UnityInitCallback`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            val init = AtomicReference<InitResultDto>()

            XMediatorAdsProxy.startWith(activity, "org1-app1-android", InitSettingsDto(true, false, "3.0", arrayOf("itt-1"), null, null)) { init.set(it) }
            SdkHarness.waitUntil { init.get() != null }

            assertEquals(InitResultDto(0, "ads-session", null), init.get())
            val body = backend.received("xmediator/init").single().json()
            assertTrue(body.get("test").asBoolean)
            assertEquals("3.0", body.getAsJsonObject("sdk").get("client_version").asString)
        }
    }

    private companion object {
        val BACKEND = """{ "session_id": "ads-session" }"""
    }
}
