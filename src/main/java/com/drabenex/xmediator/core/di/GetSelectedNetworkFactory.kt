/*
 * Builds the GetSelectedNetwork action from three DIComponent dependencies: the debugging suite
 * repository, the selected network repository and the network status service.
 */
package com.drabenex.xmediator.core.di

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork

internal object GetSelectedNetworkFactory : () -> GetSelectedNetwork {

    override fun invoke(): GetSelectedNetwork {
        return GetSelectedNetwork(
            debuggingSuiteRepository = DIComponent.debuggingSuiteRepository,
            selectedNetworkRepository = DIComponent.selectedNetworkRepository,
            networkStatusService = DIComponent.networkStatusService
        )
    }
}
