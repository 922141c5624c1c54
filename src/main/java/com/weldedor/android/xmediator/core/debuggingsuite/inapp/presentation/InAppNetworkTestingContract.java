package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

import java.util.List;

import l7.f_2;

/**
 * Implemented by NotInitializedInAppNetworkTestingViewModel, whose actions all do nothing.
 */
public interface InAppNetworkTestingContract {

    f_2<Navigation> getNavigation();
    f_2<List<NetworkUI>> getNetworks();

    void onNetworkSelected(int position);
    void stopTest();

    void onCleared();
}
