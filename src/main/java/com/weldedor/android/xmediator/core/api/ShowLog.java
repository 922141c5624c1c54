/*
 * Builds the info message logged before RewardedAds shows an ad for a specific placement. The text
 * embeds the captured placementId.
 */
package com.weldedor.android.xmediator.core.api;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ShowLog extends Lambda<String> implements Function0<String> {
    final String placementId;

    ShowLog(String placementId) {
        super(0);
        this.placementId = placementId;
    }

    @Override
    public final String invoke() {
        return "Show rewarded for placementId " + this.placementId;
    }
}
