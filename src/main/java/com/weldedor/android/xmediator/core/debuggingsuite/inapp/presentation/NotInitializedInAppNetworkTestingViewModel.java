/*
 * Inert implementation of the testing contract: both flows complete without emitting and every
 * user action is ignored, so a screen bound to it shows no networks and never navigates.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class NotInitializedInAppNetworkTestingViewModel implements InAppNetworkTestingContract {

    /**
     * emptyFlow completes immediately, so collectors finish instead of waiting.
     */
    private final Flow<List<NetworkUI>> networks = FlowKt.emptyFlow();
    private final Flow<Navigation> navigation = FlowKt.emptyFlow();

    @Override
    public Flow<Navigation> getNavigation() {
        return this.navigation;
    }

    @Override
    public Flow<List<NetworkUI>> getNetworks() {
        return this.networks;
    }

    @Override
    public void onNetworkSelected(int position) {}

    @Override
    public void stopTest() {}

    @Override
    public void onCleared() {}
}
