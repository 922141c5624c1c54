/*
 * Writes the IAB keys straight into a shared preferences file, then sets consent and user
 * properties through XMediatorSdk. initialize is called only once the stored consent reads back.
 * The one init request the backend logged is then checked field by field for consent, user
 * properties and the user id header.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.testing.SdkHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Consent and user properties the host sets before initialize, and the IAB strings a CMP keeps
 * in the default shared preferences, ride in the init request's body.
 */
@RunWith(RobolectricTestRunner::class)
class XMediatorSdkConsentTest {

    @Test
    fun `consent and user properties set before init arrive in the init request`() {
        SdkHarness.startApp()
        // The reply holds only a session id and no partners, so the init callback is the only
        // result awaited.
        SdkHarness.startBackend("""{ "session_id": "session-2" }""").use { backend ->
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            // The package name plus "_preferences" is the file behind Android's default shared
            // preferences. commit writes synchronously, so the keys exist before init reads them.
            activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_TCString", "tc-string")
                .putString("IABUSPrivacy_String", "1YNN")
                .commit()
            val consent = ConsentInformation(hasUserConsent = true, doNotSell = false, isChildDirected = true)
            XMediatorSdk.setConsentInformation(consent)
            XMediatorSdk.setUserProperties(
                UserProperties("user-7", CustomProperties.Builder().addString("level", "7").addInt("coins", 30).build())
            )
            // The consent is saved on a background coroutine.
            SdkHarness.waitUntil { XMediatorSdk.getConsentInformation() == consent }
            var initResult: InitResult? = null

            // Only initCallback is passed; the remaining parameters keep their defaults.
            XMediatorSdk.initialize(activity, "org2-app2", initCallback = { initResult = it })
            SdkHarness.waitUntil { initResult != null }

            // Success carries the session_id from the backend reply.
            assertEquals(InitResult.Success("session-2"), initResult)
            val request = backend.received("xmediator/init").single()
            val body = request.json()
            val sentConsent = body.getAsJsonObject("consent")
            assertTrue(sentConsent.get("has_user_consent").asBoolean)
            assertEquals(false, sentConsent.get("do_not_sell").asBoolean)
            assertTrue(sentConsent.get("is_child_directed").asBoolean)
            // gdpr_applies, consent_string and us_privacy_string come from the preference keys,
            // not from the ConsentInformation object.
            assertEquals(1, sentConsent.get("gdpr_applies").asInt)
            assertEquals("tc-string", sentConsent.get("consent_string").asString)
            assertEquals("1YNN", sentConsent.get("us_privacy_string").asString)
            val userProperties = body.getAsJsonObject("user_properties")
            assertEquals("user-7", userProperties.get("app_user_id").asString)
            assertEquals("7", userProperties.get("level").asString)
            // Value types survive: coins, added with addInt, reads back as the number 30.
            assertEquals(30, userProperties.get("coins").asInt)
            // The app user id also travels as a request header, besides the body.
            assertEquals("user-7", request.header("x3m-user-id"))
        }
    }
}
