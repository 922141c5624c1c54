/*
 * Loads the partner list from the network repository on the IO dispatcher and turns it into
 * network statuses through the mapper service.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository
import kotlinx.coroutines.withContext

class NetworkStatusService(
    private val networkRepository: NetworkRepository,
    private val networkStatusMapperService: NetworkStatusMapperService,
    private val coroutineDispatchers: CoroutineDispatchers,
) {
    suspend fun getNetworksStatus(): List<NetworkStatus> {
        // Both the repository read and the mapping run off the caller's thread.
        return withContext(coroutineDispatchers.IO) {
            val partners = networkRepository.getPartners()
            networkStatusMapperService.toNetworksStatus(partners)
        }
    }
}
