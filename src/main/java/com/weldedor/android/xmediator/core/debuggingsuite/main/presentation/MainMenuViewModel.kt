/*
 * Keeps the menu's copy of the in-app test's selected network and clears that selection on
 * request. On creation it launches a collector that copies each value from the stored
 * selected-network flow into a state flow, which callers get only as a read-only Flow. Both that
 * collector and the clearing work run on one scope, so onCleared, by cancelling it, stops the
 * mirroring and any clear still running.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.ClearSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.action.GetSelectedNetwork
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class MainMenuViewModel(
    private val getSelectedNetwork: GetSelectedNetwork,
    private val clearSelectedNetwork: ClearSelectedNetwork,
    private val coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().computation),
) : MainMenuContract {

    /**
     * Starts as null, meaning no network is selected until the stored flow first emits. A
     * StateFlow skips values equal to the current one, so collectors are not notified twice in a
     * row for the same name.
     */
    private val selectedNetworkState = MutableStateFlow<String?>(null)
    /**
     * Widening to Flow keeps writes to the state inside this class.
     */
    private val selectedNetwork: Flow<String?> = selectedNetworkState
    override fun getSelectedNetwork() = selectedNetwork

    init {
        // Mirror the stored selected network into the exposed state
        coroutineScope.launch {
            getSelectedNetwork.executeAsFlow().collect { network ->
                selectedNetworkState.value = network
            }
        }
    }

    override fun onCleared() {
        coroutineScope.cancel()
    }

    override fun onFinishTestClicked() {
        coroutineScope.launch {
            // The log line runs only after execute returns, so a failing clear leaves nothing
            // logged.
            clearSelectedNetwork.execute()
            XMediatorLogger.info(Category.debuggingSuite) { "Menu - Stopped In-App Test" }
        }
    }
}
