package com.drabenex.android.xmediator.unityproxy.initialize;

import com.drabenex.android.xmediator.unityproxy.dto.MediationResultDto;

/**
 * Interface to be implemented by Unity to receive the results of clients' XMediator Mediation layer initialization.
 */
public interface UnityMediationCallback {
    /**
     * Callback to receive the result of clients' initialization of all the native SDKs of the XMediator Mediation layer.
     *
     * @param result Result of clients' initialization of all the native SDKs of the XMediator Mediation layer.
     */
    void onMediationInitCompleted(MediationResultDto result);
}
