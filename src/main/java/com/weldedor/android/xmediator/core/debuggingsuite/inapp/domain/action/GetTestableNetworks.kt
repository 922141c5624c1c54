/*
 * Maps each initialization status of the debugging suite to the networks that can be tested. Until
 * initialization succeeds this is an empty list; on Success, network statuses are fetched again
 * and only Successful entries are kept, sorted by name.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class GetTestableNetworks(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val networkStatusService: NetworkStatusService,
) {

    suspend fun execute(): Flow<List<NetworkStatus.Successful>> =
        debuggingSuiteRepository.initializationStatus.map { initializationStatus ->
            when (initializationStatus) {
                // Failed, in-progress and not-started states all give an empty list, never an
                // error.
                InitializationStatus.Failed,
                InitializationStatus.Initializing,
                InitializationStatus.NotInitialized,
                -> emptyList()
                InitializationStatus.Success ->
                    networkStatusService.getNetworksStatus()
                        .filterIsInstance<NetworkStatus.Successful>()
                        .sortedBy { it.name }
            }
        }
}
