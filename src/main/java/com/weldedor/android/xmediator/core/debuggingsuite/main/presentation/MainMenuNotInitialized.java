package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation;

import l7.f_2;
import l7.h_2;

public final class MainMenuNotInitialized implements MainMenuContract {

    /**
     * Starts at null and is never changed here, so no network ever shows as selected.
     */
    private final f_2<String> selectedNetwork = h_2.t(null);

    @Override
    public f_2<String> getSelectedNetwork() {
        return selectedNetwork;
    }

    @Override
    public void onFinishTestClicked() {}

    @Override
    public void onCleared() {}
}
