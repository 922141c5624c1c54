package com.drabenex.android.xmediator.unityproxy.listeners;

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto;
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto;

/**
 * Callbacks for one show attempt of an ad.
 */
public interface UnityShowListener {

    /**
     * Ad was shown successfully.
     */
    void onShowed();

    /**
     * An ad was clicked successfully.
     */
    void onClicked();

    /**
     * An ad was dismissed from the screen.
     */
    void onDismissed();

    /**
     * The ad was not shown successfully.
     */
    void onFailedToShow(ShowErrorDto showError);

    /**
     * Impression data arrives separately from onShowed.
     */
    void onImpression(ImpressionDataDto impressionData);
}
