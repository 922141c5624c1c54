/*
 * Resolves the saved network name to a network that currently reports a Successful status, giving
 * null when no name is saved or nothing matches. execute reads the name once, while executeAsFlow
 * follows the suite's initialization status and, only on Success, follows saved-name updates and
 * queries network statuses again for each.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatusService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetSelectedNetwork(
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val selectedNetworkRepository: SelectedNetworkRepository,
    private val networkStatusService: NetworkStatusService,
) {

    suspend fun execute(): String? {
        val savedName = selectedNetworkRepository.readNetworkName()

        // With no saved name, network statuses are never queried.
        return if (savedName == null) {
            null
        } else {
            // The saved name comes back only if a Successful entry has the same name, so a saved
            // name whose network failed yields null.
            networkStatusService.getNetworksStatus()
                .filterIsInstance<NetworkStatus.Successful>()
                .firstOrNull { it.name == savedName }?.name
        }
    }

    suspend fun executeAsFlow(): Flow<String?> = flow {
        debuggingSuiteRepository.initializationStatus
            .collect { initializationStatus ->
                when (initializationStatus) {
                    // Until initialization succeeds, collectors see no selection.
                    InitializationStatus.Failed,
                    InitializationStatus.Initializing,
                    InitializationStatus.NotInitialized,
                    -> emit(null)
                    InitializationStatus.Success -> {
                        // This collect suspends the outer one, so later initialization statuses
                        // are not handled while the saved-name flow is still emitting.
                        selectedNetworkRepository.readNetworkNameAsFlow().collect { name ->
                            val networksStatus = networkStatusService.getNetworksStatus()
                            emit(
                                networksStatus
                                    .filterIsInstance<NetworkStatus.Successful>()
                                    .firstOrNull { it.name == name }
                                    ?.name,
                            )
                        }
                    }
                    else -> Unit
                }
            }
    }
}
