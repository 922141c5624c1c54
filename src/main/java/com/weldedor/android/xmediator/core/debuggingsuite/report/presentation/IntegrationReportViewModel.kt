/*
 * Bridges two domain actions to the report screen: on construction it starts collecting app info
 * and network info into state flows, which the screen reads through the contract getters.
 * Collection runs until onCleared cancels the scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation

import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetAppInfo
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.action.GetNetworksInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

internal class IntegrationReportViewModel(
    private val getAppInfo: GetAppInfo,
    private val getNetworksInfo: GetNetworksInfo,
    private val coroutineScope: CoroutineScope = CoroutineScope(CoroutineDispatchers().computation),
) : IntegrationReportContract {
    private val appInfoState = MutableStateFlow(AppInfoUI.noData())
    private val appInfoFlow = appInfoState

    /**
     * Starts as SdkNotInitialized, so readers see that state until the first network emission.
     */
    private val networkInfoState = MutableStateFlow<NetworkInfo>(NetworkInfo.SdkNotInitialized.INSTANCE)
    private val networkInfoFlow = networkInfoState

    /**
     * The two collectors are launched separately so a slow or never-ending app info flow does not
     * delay network updates.
     */
    init {
        coroutineScope.launch {
            getNetworksInfo.execute().collect { networkInfo ->
                this@IntegrationReportViewModel.networkInfoState.value = networkInfo
            }
        }

        coroutineScope.launch {
            getAppInfo.execute().collect { appInfoUI ->
                appInfoState.value = appInfoUI
            }
        }
    }

    override fun getAppInfoUI(): Flow<AppInfoUI> {
        return appInfoFlow
    }

    override fun getNetworkInfo(): Flow<NetworkInfo> {
        return networkInfoFlow
    }

    override fun onCleared() {
        coroutineScope.cancel()
    }
}
