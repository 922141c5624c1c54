/*
 * Wraps an initializable network in a MediationNetworkWrapper. Every wrapper gets the dispatchers,
 * stats repository, consent repository and time provider captured at construction. The factory
 * holds no other state.
 */
package com.drabenex.xmediator.core.domain.mediation;

import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository;
import com.drabenex.xmediator.core.domain.core.TimeProvider;
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork;
import com.drabenex.xmediator.core.domain.stats.StatsRepository;
import com.drabenex.xmediator.core.utils.CoroutineDispatchers;

public final class MediationNetworkWrapperFactory {
    private final CoroutineDispatchers dispatchers;
    private final CMPEnrichedConsentRepository consentRepository;
    private final StatsRepository statsRepository;
    private final TimeProvider timeProvider;
    public MediationNetworkWrapperFactory(CoroutineDispatchers coroutineDispatchers, StatsRepository statsRepository, CMPEnrichedConsentRepository consentRepository, TimeProvider timeProvider) {
        this.dispatchers = coroutineDispatchers;
        this.statsRepository = statsRepository;
        this.consentRepository = consentRepository;
        this.timeProvider = timeProvider;
    }

    public final MediationNetworkWrapper createFrom(InitializableNetwork initializableNetwork) {
        // Each call builds a new wrapper, nothing is cached, and every wrapper shares the same
        // collaborator instances.
        return new MediationNetworkWrapper(initializableNetwork, this.dispatchers, this.statsRepository, this.consentRepository, this.timeProvider);
    }
}
