/*
 * Builds a waterfall repository whose API calls pass through a circuit breaker, combining
 * DIComponent's waterfall API, cache and dispatchers with the circuit breaker configuration.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.WaterfallApiCircuitBreaker
import com.drabenex.xmediator.core.infrastructure.repositories.WaterfallRepositoryDefault

internal object CircuitBreakerWaterfallRepositoryFactory : () -> WaterfallRepositoryDefault? {

    // Null when no circuit breaker configuration is available
    override fun invoke(): WaterfallRepositoryDefault? =
        DIComponent.circuitBreakerConfigurationDTO?.let {
            // The configuration captured by let becomes circuitBreakerConfig, and each call builds
            // new wrapper and repository objects.
            WaterfallRepositoryDefault(
                api = WaterfallApiCircuitBreaker(
                    api = DIComponent.waterfallApi,
                    cache = DIComponent.waterfallCache,
                    coroutineDispatchers = DIComponent.coroutineDispatchers,
                    circuitBreakerConfig = it,
                )
            )
        }
}
