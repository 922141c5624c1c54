/*
 * Turns a waterfall result into a database entity row.
 */
package com.drabenex.xmediator.core.domain.stats;

import com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity;

import java.util.Locale;

import internal.Intrinsics;

public final class StatsWaterfallResultKt {
    public static final WaterfallResultEntity toWaterfallResultEntity(StatsWaterfallResult result, long timestamp, long sessionCounter) {
        Intrinsics.checkNotNullParameter(result, "<this>");
        return new WaterfallResultEntity(
                0L,
                result.getPlacementId(),
                result.getAdType(),
                result.getNetwork().toLowerCase(Locale.US),
                sessionCounter,
                result.getEcpm(),
                result.getLatency(),
                timestamp
        );
    }
}
