/*
 * Drives XMediatorSdkProxy.initialize end to end against a backend scripted by SdkHarness. The two
 * Unity callbacks fill atomic references from another thread while the test thread polls them with
 * waitUntil. The test first checks that the proxy returned before any init request reached the
 * backend. It then compares the DTO results and the JSON body the backend logged against the
 * settings DTO passed in.
 */
package com.drabenex.android.xmediator.unityproxy.initialize

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto
import com.drabenex.android.xmediator.unityproxy.dto.MediationResultDto
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto
import com.drabenex.xmediator.testing.SdkHarness
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Start: the engine calls XMediatorSdkProxy.initialize with its settings DTO; the init
 * request carries what the DTO held, and the results come back through the Unity callbacks.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorSdkProxyTest {

    @Test
    fun `initialize reports the session and the networks through the Unity callbacks`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // AtomicReference makes values set by callbacks on another thread visible to the
            // polling test thread.
            val init = AtomicReference<InitResultDto>()
            val mediation = AtomicReference<MediationResultDto>()
            // putString writes into the map it is given, and the map then backs the DTO. The
            // "level" entry is expected at the top level of user_properties, next to app_user_id.
            val properties = mutableMapOf<String, Any>().also { CustomPropertiesDto.putString(it, "level", "7") }
            // The first true is sent as test. The placement array holds "itt-1" twice, yet the
            // body check below expects one "itt-1", so duplicates are collapsed before sending.
            // The first consent flag becomes has_user_consent.
            val settings = InitSettingsDto(
                true, false, "2.0", arrayOf("itt-1", "itt-1"),
                UserPropertiesDto("user-1", CustomPropertiesDto(properties)),
                ConsentInformationDto(true, false, false),
            )

            XMediatorSdkProxy.initialize(activity, "org1-app1-android", settings, { init.set(it) }, { mediation.set(it) })
            // The proxy returns at once: the SDK is called later, on the main thread.
            assertTrue(backend.received("xmediator/init").isEmpty())
            SdkHarness.waitUntil { init.get() != null && mediation.get() != null }

            // A successful init maps to code 0, the backend's session_id and a null third field.
            assertEquals(InitResultDto(0, "proxy-session", null), init.get())
            // single() also proves that exactly one network was reported: the one early_init
            // partner in BACKEND.
            val network = mediation.get().networks.single()
            assertEquals("unity", network.name)
            assertTrue(network.isSuccess)
            val body = backend.received("xmediator/init").single().json()
            assertTrue(body.get("test").asBoolean)
            // The duplicated placement id from the settings arrives once.
            assertEquals(listOf("itt-1"), body.getAsJsonArray("placement_ids").map { it.asString })
            assertEquals("user-1", body.getAsJsonObject("user_properties").get("app_user_id").asString)
            assertEquals("7", body.getAsJsonObject("user_properties").get("level").asString)
            assertTrue(body.getAsJsonObject("consent").get("has_user_consent").asBoolean)
        }
    }

    private companion object {
        /**
         * Init reply: session_id feeds InitResultDto, and the one early_init partner, loaded by
         * its classname, becomes the one network result.
         */
        val BACKEND = """
            {
              "session_id": "proxy-session",
              "partners": [
                { "id": "unity", "name": "unity", "early_init": true, "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" }
              ]
            }
        """.trimIndent()
    }
}
