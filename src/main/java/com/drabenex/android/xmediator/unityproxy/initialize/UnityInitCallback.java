package com.drabenex.android.xmediator.unityproxy.initialize;

import com.drabenex.android.xmediator.unityproxy.dto.InitResultDto;

/**
 * Interface to be implemented by Unity to receive the result of clients' XMediator SDK initialization.
 */
public interface UnityInitCallback {
    /**
     * Callback to receive the result of clients' initialization of the XMediator SDK.
     *
     * @param result Result of clients' initialization of the XMediator SDK.
     */
    void onInitCompleted(InitResultDto result);
}
