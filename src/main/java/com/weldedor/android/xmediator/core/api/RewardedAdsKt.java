/*
 * Supplies the fixed log category string that tags every RewardedAds log entry. The companion
 * argument is not read.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.utils.logging.Category;

public final class RewardedAdsKt {
    static final String logCategory(Category.Companion companion) {
        return "SI-REWARDED";
    }
}
