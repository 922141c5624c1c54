/*
 * Callbacks that an ad adapter sends while showing a full-screen ad; ShowableAd attaches one in
 * show.
 */
package com.drabenex.xmediator.core.domain.fullscreen.listeners;

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;

public interface AdapterShowListener {
    void onDismissed();

    void onFailedToShow(AdapterShowError error);

    void onShowed();

    void onNetworkImpression();

    void onClicked();
}
