/*
 * Lifecycle hooks for one loaded ad: onLoad and onShow mark timing points, and the notify methods
 * report impression, click, reward, error and close.
 */
package com.drabenex.xmediator.core.domain.tracking;

import com.drabenex.xmediator.core.api.entities.ShowError;

public interface AdNotifier {

    void onShow();

    void notifyImpression();

    void notifyImpressionError(ShowError showError);

    void notifyClick();

    void notifyEarnedReward();

    void onLoad();

    void notifyClose();
}
