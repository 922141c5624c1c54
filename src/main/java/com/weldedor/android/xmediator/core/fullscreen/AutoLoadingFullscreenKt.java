package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.utils.logging.Category;

/**
 * Returns the fixed logging category label for auto-loading ads and ignores the companion
 * argument.
 */
public final class AutoLoadingFullscreenKt {
    public static final String getAutoloadingAd(Category.Companion companion) {
        String category = "SI-AUTOLOADING-AD";
        return category;
    }
}
