package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation;

import l7.f_2;

public interface MainMenuContract {

    /**
     * Values may be null; MainMenuNotInitialized starts it at null.
     */
    f_2<String> getSelectedNetwork();
    void onFinishTestClicked();
    void onCleared();
}
