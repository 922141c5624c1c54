/*
 * Builds a chain of three network status mappers, each wrapped by the next. The reflection mapper
 * is the innermost layer. It is wrapped by the MetaViaAdMob mapper, which also gets a
 * HeliumAdaptersService. The caching mapper wraps both.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.CacheNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.HeliumAdaptersService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.MetaViaAdMobNetworkStatusMapperService
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService

/**
 * One CoroutineDispatchers instance is created here and shared by every layer and the adapters
 * service, apart from DIComponent.coroutineDispatchers. adapterVersionsProvider must already be
 * set or the !! throws.
 */
internal val CacheNetworkStatusMapperServiceFactory = {
    val dispatchers = CoroutineDispatchers()
    CacheNetworkStatusMapperService(
        MetaViaAdMobNetworkStatusMapperService(
            ReflectionNetworkStatusMapperService(
                DIComponent.adapterVersionsProvider!!,
                dispatchers
            ),
            dispatchers,
            heliumAdaptersService = HeliumAdaptersService(dispatchers)
        ),
        dispatchers
    )
}
