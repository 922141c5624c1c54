/*
 * Each call creates an empty in-memory prebid partners repository.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.repositories.InMemoryPrebidPartnersRepository

internal val PrebidPartnersRepositoryFactory = {
    InMemoryPrebidPartnersRepository()
}
