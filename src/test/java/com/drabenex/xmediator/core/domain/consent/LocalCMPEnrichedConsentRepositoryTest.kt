/*
 * Checks the consent repository and the consent-to-params helper under Robolectric. IAB keys are
 * read from the app's default shared preferences, and an internal toggle can blank them. The
 * child-directed flag persists through a preferences DataStore that several repository instances
 * share. putConsent adds consent values to an adapter params map. The toggles are process-wide
 * state, so each test resets them afterwards.
 */
package com.drabenex.xmediator.core.domain.consent

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The consent every request, payload and adapter gets: IAB strings the CMP did not store or
 * the toggle turns off, the child-directed flag kept across starts, and the keys adapters read.
 * (The host's consent and the stored IAB strings in the init request: XMediatorSdkConsentTest.)
 */
@RunWith(RobolectricTestRunner::class)
class LocalCMPEnrichedConsentRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The package name plus "_preferences" is the file name Android's default shared preferences
     * use, and it is where this test writes the IAB key.
     */
    private val cmpPreferences = app.getSharedPreferences(app.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * XMediatorToggles holds global state, so resetting it to an empty set after each test keeps
     * the consent-strings toggle out of later tests.
     */
    @After
    fun clearToggles() = XMediatorToggles.setInternalToggles(emptySet())

    @Test
    fun `absent IAB keys stay null and the consent strings toggle ignores stored ones`() = runBlocking {
        val repository = LocalCMPEnrichedConsentRepository(app, InMemoryConsentInformationRepository())
        assertEquals(CMPConsent.empty(), repository.get().cmpConsent)

        // commit() writes synchronously, so the key is stored before the toggle is set and get()
        // runs again. The empty result therefore comes from the toggle, not from an absent key.
        cmpPreferences.edit().putString("IABTCF_TCString", "tc-string").commit()
        XMediatorToggles.setInternalToggles(setOf("xmediator_consent_strings_disabled"))

        assertEquals(CMPConsent.empty(), repository.get().cmpConsent)
    }

    @Test
    fun `a child-directed flag is kept for the next start and cleared by false`() = runBlocking {
        // One file-backed DataStore serves three repository instances to mimic a restart, so each
        // new instance sees only what an earlier one persisted.
        val dataStore = PreferenceDataStoreFactory.create(scope = CoroutineScope(Dispatchers.IO + SupervisorJob())) {
            File(app.filesDir, "consent.preferences_pb")
        }
        val current = InMemoryConsentInformationRepository().apply { setDataStore(dataStore) }
        current.save(ConsentInformation(hasUserConsent = true, isChildDirected = true))

        val nextStart = InMemoryConsentInformationRepository().apply { setDataStore(dataStore) }
        // Only the child-directed flag comes back: hasUserConsent, saved as true, is absent from
        // the next start's value.
        assertEquals(ConsentInformation(isChildDirected = true), nextStart.get())

        // Saving false clears the flag, so a fresh instance reads isChildDirected as null rather
        // than false.
        current.save(ConsentInformation(isChildDirected = false))
        assertNull(InMemoryConsentInformationRepository().apply { setDataStore(dataStore) }.get().isChildDirected)
    }

    @Test
    fun `adapter params get the consent under the keys the adapters read, unknown values left out`() {
        val consent = CMPEnrichedConsent(
            ConsentInformation(hasUserConsent = true, isChildDirected = false),
            CMPConsent.empty(),
            EconomicArea("eea"),
        )

        // The consent has user consent true, child-directed false, area "eea" and an empty CMP
        // consent. The original entry stays, three keys are added, and nothing comes from the
        // empty CMP consent.
        val params = mapOf<String, Any>("placement_id" to "p-1").putConsent(consent)

        assertEquals(
            mapOf(
                "placement_id" to "p-1",
                "com_drabenex_xmediator_has_user_consent" to true,
                "com_weldedor_xmediator_is_child_directed" to false,
                "com_drabenex_xmediator_economic_area" to "eea",
            ),
            params,
        )
    }
}
