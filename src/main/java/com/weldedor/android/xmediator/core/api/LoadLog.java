/*
 * Builds the info message logged before RewardedAds forwards a load request. The text embeds the
 * captured placementId.
 */
package com.weldedor.android.xmediator.core.api;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class LoadLog extends Lambda<String> implements Function0<String> {
    final String placementId;

    LoadLog(String placementId) {
        super(0);
        this.placementId = placementId;
    }

    @Override
    public final String invoke() {
        return "Load ad with placementId " + this.placementId;
    }
}
