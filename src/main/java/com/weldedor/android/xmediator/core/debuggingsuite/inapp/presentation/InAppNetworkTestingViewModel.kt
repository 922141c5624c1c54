/*
 * Runs the in-app network test screen: it collects testable networks into a state flow and maps
 * them to UI rows, marking the row whose name matches the saved selection. Selecting a row saves
 * that network and emits an exit event, and stopping the test clears the selection and exits. All
 * work runs on one coroutine scope, and any failure is logged instead of thrown. After onCleared
 * cancels that scope, later calls launch nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetTestableNetworks
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.SaveSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class InAppNetworkTestingViewModel(
    private val getTestableNetworks: GetTestableNetworks,
    private val getSelectedNetwork: GetSelectedNetwork,
    private val saveSelectedNetwork: SaveSelectedNetwork,
    private val clearSelectedNetwork: ClearSelectedNetwork,
    private val coroutineScope: CoroutineScope =
        CoroutineScope(CoroutineDispatchers().computation)
) : InAppNetworkTestingContract {

    private var selectedNetworkName: String? = null
    private val networkStatuses = MutableStateFlow<List<NetworkStatus.Successful>>(emptyList())

    /**
     * Selection is matched by name, not id, and uses the name read at the last emission. For
     * example, statuses A and B with saved name "B" give rows [A false, B true].
     */
    private val networks: Flow<List<NetworkUI>> = networkStatuses.map { statuses ->
        statuses.map { status: NetworkStatus.Successful ->
            NetworkUI(
                id = status.id,
                name = status.name,
                isSelected = status.name == selectedNetworkName
            )
        }
    }
    /**
     * With no replay or buffer, an exit emitted while nothing collects is dropped, and with
     * collectors the emit suspends until they take it.
     */
    private val navigationChannel = MutableSharedFlow<Navigation>()
    private val navigation: Flow<Navigation> = navigationChannel
    override fun getNetworks() = networks
    override fun getNavigation() = navigation

    // Failures in launched coroutines are logged.
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        XMediatorLogger.info(Category.debuggingSuite) { "In-App Network Test: Operation failed: $throwable" }
    }

    init {
        coroutineScope.launch(exceptionHandler) {
            getTestableNetworks.execute()
                .collect { networks ->
                    selectedNetworkName = getSelectedNetwork.execute()
                    // This must follow the name assignment, because publishing the list makes the
                    // map read selectedNetworkName.
                    networkStatuses.value = networks
                }
        }
    }

    override fun onCleared() {
        coroutineScope.cancel()
    }

    override fun onNetworkSelected(index: Int) {
        coroutineScope.launch(exceptionHandler) {
            // An out-of-range index throws here. The handler logs it, so nothing is
            // saved and there is no exit.
            val selectedNetwork = networkStatuses.value[index]
            saveSelectedNetwork.execute(selectedNetwork)
            // Exit is emitted only after the save returns, so a failed save leaves the screen
            // open.
            navigationChannel.emit(Navigation.Exit.INSTANCE)
            XMediatorLogger.info(Category.debuggingSuite) { "In-App Network Test: Selected network $selectedNetwork" }
        }
    }

    override fun stopTest() {
        coroutineScope.launch(exceptionHandler) {
            clearSelectedNetwork.execute()
            // As with selection, a failed clear skips the exit.
            navigationChannel.emit(Navigation.Exit.INSTANCE)
            XMediatorLogger.info(Category.debuggingSuite) { "In-App Network Test: Stopped test" }
        }
    }
}
