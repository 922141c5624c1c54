/*
 * Builds a CMPEnrichedConsent from two sources: CMP values read from the app's package-named
 * shared preferences file, and consent information plus the economic area from
 * ConsentInformationRepository. The preferences file is opened lazily from the application context
 * on first use. Reads run on the IO dispatcher.
 */
package com.drabenex.xmediator.core.domain.consent

import android.content.Context
import android.content.SharedPreferences
import com.drabenex.xmediator.core.utils.XMediatorToggles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalCMPEnrichedConsentRepository(
    private val context: Context,
    private val consentInformationRepository: ConsentInformationRepository,
) : CMPEnrichedConsentRepository {

    private val sharedPreferences: SharedPreferences by lazy {
        context.applicationContext.getSharedPreferences(
            context.applicationContext.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
    }

    override suspend fun get(): CMPEnrichedConsent {
        val cmpConsentStrings = getCMPConsentStrings()
        val consentInformation = consentInformationRepository.get()

        return CMPEnrichedConsent(
            consentInformation,
            cmpConsentStrings,
            consentInformationRepository.economicArea
        )
    }

    // Reads the IAB consent strings stored by the CMP in the default shared preferences
    private suspend fun getCMPConsentStrings(): CMPConsent = withContext(Dispatchers.IO) {
        // When the toggle is off, nothing is read and all three values are null.
        if (!XMediatorToggles.isCMPConsentStringEnabled) {
            CMPConsent.empty()
        } else {
            // A missing gdprApplies key reads as -1 and becomes null, so a stored -1 is also
            // reported as null; missing strings come back null.
            CMPConsent(
                gdprApplies = sharedPreferences.getInt("IABTCF_gdprApplies", -1).takeIf { it != -1 },
                tcString = sharedPreferences.getString("IABTCF_TCString", null),
                usPrivacyString = sharedPreferences.getString("IABUSPrivacy_String", null),
            )
        }
    }

    companion object
}
