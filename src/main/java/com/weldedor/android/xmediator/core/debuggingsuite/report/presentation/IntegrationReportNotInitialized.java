package com.weldedor.android.xmediator.core.debuggingsuite.report.presentation;

import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkInfo;

import l7.f_2;
import l7.h_2;

public final class IntegrationReportNotInitialized implements IntegrationReportContract {

    private final f_2<AppInfoUI> appInfoUI;
    private final f_2<NetworkInfo> networkInfo;

    /**
     * Both streams get fixed values here and are never updated, so observers always see the
     * no-data app info and SdkNotInitialized.
     */
    public IntegrationReportNotInitialized() {
        this.appInfoUI = h_2.t(AppInfoUI.Companion.noData$com_drabenex_android_xmediator_core());
        this.networkInfo = h_2.t(NetworkInfo.SdkNotInitialized.INSTANCE);
    }

    @Override
    public f_2<AppInfoUI> getAppInfoUI() {
        return this.appInfoUI;
    }

    @Override
    public f_2<NetworkInfo> getNetworkInfo() {
        return this.networkInfo;
    }

    @Override
    public void onCleared() {}
}
