/*
 * Main menu contract: observe the selected network as a String flow, report the finish-test click,
 * and release resources.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.presentation;

import kotlinx.coroutines.flow.Flow;

public interface MainMenuContract {

    Flow<String> getSelectedNetwork();
    void onFinishTestClicked();
    void onCleared();
}
