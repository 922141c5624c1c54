/*
 * Assembles the initialization request from the factory's fixed test and verbose flags, the app
 * details, and four freshly read inputs: user properties, device, app status and consent. The
 * build function reads its sources one after another, each with a suspending call, then logs the
 * consent fields and returns the request. Nothing is cached, so each call re-reads every provider.
 * The private helpers are used only for logging and do not change the consent they receive.
 */
package com.drabenex.xmediator.core.domain.initialization

import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsent
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationRequest
import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesService
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatusProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

internal class InitializationRequestFactory(
    private val testMode: Boolean,
    private val verbose: Boolean,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceProvider,
    private val appStatusProvider: AppStatusProvider,
    private val consentRepository: CMPEnrichedConsentRepository,
    private val userPropertiesService: UserPropertiesService,
) {
    /**
     * For each consent field, its presence is logged at info level and its value at debug level; a
     * null field logs nothing.
     */
    private fun logConsent(consent: CMPEnrichedConsent) {
        logGdprApplies(consent)
        logTcString(consent)
        logUsPrivacyString(consent)
    }

    private fun logGdprApplies(consent: CMPEnrichedConsent) {
        val gdprApplies = consent.cmpConsent.gdprApplies
        if (gdprApplies != null) {
            XMediatorLogger.info(Category.init) { "IABTCF_gdprApplies is present" }
            XMediatorLogger.debug(Category.init) { "IABTCF_gdprApplies contents: $gdprApplies" }
        }
    }

    private fun logTcString(consent: CMPEnrichedConsent) {
        // Returning on null skips both log lines for this field.
        val tcString = consent.cmpConsent.tcString ?: return
        XMediatorLogger.info(Category.init) { "IABTCF_TCString is present" }
        XMediatorLogger.debug(Category.init) { "IABTCF_TCString contents: $tcString" }
    }

    private fun logUsPrivacyString(consent: CMPEnrichedConsent) {
        val usPrivacyString = consent.cmpConsent.usPrivacyString ?: return
        XMediatorLogger.info(Category.init) { "IABUSPrivacy_String is present" }
        XMediatorLogger.debug(Category.init) { "IABUSPrivacy_String contents: $usPrivacyString" }
    }

    /**
     * The propertyNames set, null included, is passed into the request unchanged.
     */
    suspend fun build(propertyNames: Set<String>?): InitializationRequest {
        val userProperties = userPropertiesService.getAllProperties()
        val device = deviceProvider.get()
        val appStatus = appStatusProvider.get()
        val consent = consentRepository.get()

        // Consent is logged before the request is created, so the log reflects the same values the
        // request carries.
        logConsent(consent)

        // The arguments are positional, so their order must match the InitializationRequest
        // constructor's parameters.
        return InitializationRequest(
            testMode,
            verbose,
            userProperties,
            propertyNames,
            appDetails,
            device,
            appStatus,
            consent
        )
    }
}
