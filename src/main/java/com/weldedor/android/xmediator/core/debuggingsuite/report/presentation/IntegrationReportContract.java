/*
 * Integration report contract: a flow of network information outcomes, a flow of app information
 * for display, and a cleanup hook.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo;

import kotlinx.coroutines.flow.Flow;

public interface IntegrationReportContract {

    Flow<NetworkInfo> getNetworkInfo();
    Flow<AppInfoUI> getAppInfoUI();

    void onCleared();
}
