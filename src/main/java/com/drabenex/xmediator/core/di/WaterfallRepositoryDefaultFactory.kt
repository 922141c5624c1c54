/*
 * Creates the plain waterfall repository over DIComponent's waterfall API with no circuit breaker;
 * CircuitBreakerWaterfallRepositoryFactory wraps that same API instead.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.WaterfallApi
import com.drabenex.xmediator.core.infrastructure.repositories.WaterfallRepositoryDefault

internal object WaterfallRepositoryDefaultFactory : () -> WaterfallRepositoryDefault {

    override fun invoke(): WaterfallRepositoryDefault {
        val api: WaterfallApi = DIComponent.waterfallApi
        return WaterfallRepositoryDefault(api = api)
    }
}
