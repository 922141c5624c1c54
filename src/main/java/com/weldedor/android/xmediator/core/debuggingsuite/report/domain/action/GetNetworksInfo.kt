/*
 * Turns the stream of SDK initialization statuses into NetworkInfo states. Only the Success status
 * queries the network status service. Its results are split into two name-sorted lists: networks
 * that reported successfully and networks missing an adapter.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetNetworksInfo(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService,
) {

    fun execute(): Flow<NetworkInfo> =
        debuggingSuiteRepository.getInitializationStatus()
            .map { initializationStatus ->
                when (initializationStatus) {
                    InitializationStatus.NotInitialized -> NetworkInfo.SdkNotInitialized.INSTANCE
                    // Initializing is reported the same way as Failed, and both map to the shared
                    // Failed instance.
                    InitializationStatus.Initializing,
                    InitializationStatus.Failed,
                    -> NetworkInfo.Failed.INSTANCE
                    InitializationStatus.Success -> {
                        // The service is queried again on each Success emission, so repeated
                        // Success values fetch fresh statuses.
                        val networksStatus = networkStatusService.getNetworksStatus()
                        // Statuses of any other NetworkStatus type are dropped by both filters.
                        // Each list is sorted by name, so names "b", "a" come out as "a", "b", and
                        // sortedBy keeps the original order among equal names.
                        NetworkInfo.Success(
                            networksStatus
                                .mapNotNull { it as? NetworkStatus.Successful }
                                .sortedBy { it.name },
                            networksStatus
                                .mapNotNull { it as? NetworkStatus.MissingAdapter }
                                .sortedBy { it.name },
                        )
                    }
                }
            }
}
