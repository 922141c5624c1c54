/*
 * Builds the network status service from the network repository and the mapper chain.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService

/**
 * The service gets its own new CoroutineDispatchers instead of the shared DIComponent one.
 */
internal val NetworkStatusServiceFactory = {
    NetworkStatusService(
        DIComponent.networkRepository,
        DIComponent.networkStatusMapperService,
        CoroutineDispatchers()
    )
}
