/*
 * Fixed report used before initialization: each flow emits one value and completes, app info as
 * AppInfoUI's noData value and network info as SdkNotInitialized, and onCleared does nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class IntegrationReportNotInitialized implements IntegrationReportContract {

    private final Flow<AppInfoUI> appInfoUI;
    private final Flow<NetworkInfo> networkInfo;

    /**
     * Both flows are built once, so every collector gets the same single emission.
     */
    public IntegrationReportNotInitialized() {
        this.appInfoUI = FlowKt.flowOf(AppInfoUI.Companion.noData$com_drabenex_android_xmediator_core());
        this.networkInfo = FlowKt.flowOf(NetworkInfo.SdkNotInitialized.INSTANCE);
    }

    @Override
    public Flow<AppInfoUI> getAppInfoUI() {
        return this.appInfoUI;
    }

    @Override
    public Flow<NetworkInfo> getNetworkInfo() {
        return this.networkInfo;
    }

    @Override
    public void onCleared() {}
}
