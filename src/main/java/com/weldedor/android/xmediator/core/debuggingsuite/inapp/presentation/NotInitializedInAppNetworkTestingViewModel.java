package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

import java.util.List;

import l7.f_2;
import l7.h_2;

/**
 * Every action is ignored, and neither stream is ever written by this class, so observers see no
 * networks and no navigation.
 */
public final class NotInitializedInAppNetworkTestingViewModel implements InAppNetworkTestingContract {

    private final f_2<List<NetworkUI>> networks = h_2.m();
    private final f_2<Navigation> navigation = h_2.m();

    @Override
    public f_2<Navigation> getNavigation() {
        return this.navigation;
    }

    @Override
    public f_2<List<NetworkUI>> getNetworks() {
        return this.networks;
    }

    @Override
    public void onNetworkSelected(int position) {}

    @Override
    public void stopTest() {}

    @Override
    public void onCleared() {}
}
