/*
 * Inert main menu: the selected-network flow emits one null and completes, and both actions do
 * nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class MainMenuNotInitialized implements MainMenuContract {

    /**
     * The cast selects flowOf's single-value overload; an uncast null would be taken as the vararg
     * array itself.
     */
    private final Flow<String> selectedNetwork = FlowKt.flowOf((String) null);

    @Override
    public Flow<String> getSelectedNetwork() {
        return selectedNetwork;
    }

    @Override
    public void onFinishTestClicked() {}

    @Override
    public void onCleared() {}
}
