/*
 * Each call creates an empty in-memory consent information repository.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.consent.InMemoryConsentInformationRepository

internal val ConsentInformationRepositoryFactory = {
    InMemoryConsentInformationRepository()
}
