/*
 * Builds a caching provider of mediation network wrappers. It finds initializable networks by
 * reflection and builds new wrappers with a factory. That factory shares the dispatchers, stats,
 * enriched consent and time measurement provider.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapperFactory
import com.drabenex.xmediator.core.infrastructure.providers.ReflectingInitializableNetworkProvider

internal val MediationNetworkWrapperProviderFactory = {
    CachingMediationNetworkWrapperProvider(
        initializableNetworkProvider = ReflectingInitializableNetworkProvider(),
        mediationNetworkWrapperFactory = MediationNetworkWrapperFactory(
            DIComponent.coroutineDispatchers,
            DIComponent.statsRepositoryDefault,
            DIComponent.localCMPEnrichedConsentRepository,
            DIComponent.timeMeasurementTimeProvider
        )
    )
}
