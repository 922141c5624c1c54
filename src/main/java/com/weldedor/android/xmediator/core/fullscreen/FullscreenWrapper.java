package com.weldedor.android.xmediator.core.fullscreen;

import android.app.Activity;

/**
 * One loadable, showable ad; its owner destroys it before creating a replacement.
 */
public interface FullscreenWrapper<T> {
    T getAd();

    boolean isReady();

    void load();

    void show(Activity activity);

    void destroy();
}
