/*
 * Fixed log category tag for all InterstitialAds logging; the companion argument is not read.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class InterstitialAdsKt {
    static final String getCategory(Category.Companion companion) {
        return "SI-INTERSTITIAL";
    }
}
