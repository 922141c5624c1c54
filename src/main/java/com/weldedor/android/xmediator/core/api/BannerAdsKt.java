/*
 * Fixed log category tag for all BannerAds logging; the companion argument is not read.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class BannerAdsKt {
    static final String getCategory(Category.Companion companion) {
        return "SI-BANNER";
    }
}
