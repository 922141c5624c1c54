package com.weldedor.android.xmediator.core.fullscreen;

/**
 * Creates a placement's wrapper, which reports load and show outcomes to the listener.
 */
public interface FullscreenWrapperFactory<T> {
    FullscreenWrapper<T> create(
        String placementId,
        AutoLoadingFullscreenListener autoLoadingFullscreenListener
    );
}
