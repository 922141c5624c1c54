/*
 * Builds the info message logged when RewardedAds checks readiness for one placement.
 */
package com.weldedor.android.xmediator.core.api;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class IsReadyLog extends Lambda<String> implements Function0<String> {
    /**
     * Captured at construction, so the message names the placement that was queried.
     */
    final String placementId;

    IsReadyLog(String placementId) {
        super(0);
        this.placementId = placementId;
    }

    @Override
    public final String invoke() {
        return "Is rewarded ready for placementId " + this.placementId;
    }
}
