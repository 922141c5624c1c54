/*
 * Creates the local CMP enriched consent repository from the application context and the in-memory
 * consent repository.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.consent.LocalCMPEnrichedConsentRepository

internal val EnrichedConsentRepositoryFactory = {
    LocalCMPEnrichedConsentRepository(
        context = DIComponent.application,
        consentInformationRepository = DIComponent.consentRepository,
    )
}
