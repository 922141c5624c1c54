package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo;

import l7.f_2;

public interface IntegrationReportContract {

    /**
     * Values are NetworkInfo variants; IntegrationReportNotInitialized keeps it at
     * SdkNotInitialized.
     */
    f_2<NetworkInfo> getNetworkInfo();
    f_2<AppInfoUI> getAppInfoUI();

    void onCleared();
}
