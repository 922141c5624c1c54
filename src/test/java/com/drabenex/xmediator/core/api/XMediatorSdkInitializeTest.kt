/*
 * Initializes the core SDK directly against four backend partners. Three of them are early_init,
 * and one of those names a class that does not exist. Only the mediation callback is awaited; the
 * init result must already be set by then. The test then checks each network outcome by name and
 * inspects the single init request: gzip, the headers split from the app key, and body fields
 * taken from the key and from InitSettings.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.testing.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * XMediatorSdk.initialize posts xmediator/init to the backend, reports the session the backend
 * gave, then initializes the early networks it named and reports each in the MediationResult.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorSdkInitializeTest {

    @Test
    fun `init against the backend succeeds with its session and initializes the networks it names`() {
        SdkHarness.startApp()
        SdkHarness.startBackend(BACKEND).use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var initResult: InitResult? = null
            var mediationResult: MediationResult? = null

            // Of these positional InitSettings, the placement set, the client version "2.0" and
            // the true read back as test appear in the body assertions below.
            XMediatorSdk.initialize(
                activity,
                "org1-app1-android",
                InitSettings(null, null, setOf("itt-1"), "2.0", true, false),
                { initResult = it },
                { mediationResult = it },
            )
            // Waiting on the mediation result suffices because initResult is asserted right after
            // and must already hold the success.
            SdkHarness.waitUntil { mediationResult != null }

            assertEquals(InitResult.Success("session-1"), initResult)
            // Results are keyed by name, so the key-set check also proves that ironsource, with
            // early_init false, was not reported.
            val networks = mediationResult!!.networks.associateBy { it.name }
            assertEquals(setOf("google_ad_manager", "unity", "missing"), networks.keys)
            assertTrue(networks["google_ad_manager"] is NetworkInitResult.Success)
            assertTrue(networks["unity"] is NetworkInitResult.Success)
            // A classname that cannot be loaded gives a per-network Failure with InvalidClassname,
            // while the init itself still succeeds.
            assertEquals(InstanceError.InvalidClassname, (networks["missing"] as NetworkInitResult.Failure).error)

            val request = backend.received("xmediator/init").single()
            // The request body is sent gzip-compressed; json() below reads it decoded.
            assertTrue(request.gzipped)
            // From the key "org1-app1-android", the org and app headers take its first and second
            // dash-separated parts.
            assertEquals("org1", request.header("x3m-org-id"))
            assertEquals("app1", request.header("x3m-app-id"))
            val body = request.json()
            assertEquals("org1-app1-android", body.getAsJsonObject("app").get("app_key").asString)
            assertEquals("2.0", body.getAsJsonObject("sdk").get("client_version").asString)
            assertEquals("itt-1", body.getAsJsonArray("placement_ids").single().asString)
            assertTrue(body.get("test").asBoolean)
        }
    }

    private companion object {
        // Only early_init partners are started at init; the late one is not reported.
        val BACKEND = """
            {
              "session_id": "session-1",
              "partners": [
                { "id": "gam", "name": "google_ad_manager", "early_init": true,
                  "classname": "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdManagerMediationNetwork" },
                { "id": "unity", "name": "unity", "early_init": true, "params": { "game_id": "game-1" },
                  "classname": "com.drabenex.xmediator.mediation.unity.XMediatorUnityMediationNetwork" },
                { "id": "missing", "name": "missing", "early_init": true,
                  "classname": "com.drabenex.xmediator.mediation.nowhere.NoSuchNetwork" },
                { "id": "ironsource", "name": "ironsource", "early_init": false, "params": { "app_key": "is-1" },
                  "classname": "com.drabenex.xmediator.mediation.ironsource.XMediatorIronSourceMediationNetwork" }
              ]
            }
        """.trimIndent()
    }
}
