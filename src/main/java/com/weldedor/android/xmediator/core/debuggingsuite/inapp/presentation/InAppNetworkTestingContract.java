/*
 * Screen-facing contract: flows of navigation events and network lists, plus selection by list
 * position, stopping the test and cleanup.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface InAppNetworkTestingContract {

    Flow<Navigation> getNavigation();
    Flow<List<NetworkUI>> getNetworks();

    void onNetworkSelected(int position);
    void stopTest();

    void onCleared();
}
