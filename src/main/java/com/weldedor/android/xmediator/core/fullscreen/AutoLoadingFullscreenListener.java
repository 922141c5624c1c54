package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.api.entities.LoadResult;

/**
 * Callbacks a wrapper sends to its auto-loading owner to drive reloads, retries and eCPM.
 */
public interface AutoLoadingFullscreenListener {
    void onDismissed();

    void onFailedToLoad();

    void onFailedToShow();

    void onLoaded(LoadResult loadResult);
}
