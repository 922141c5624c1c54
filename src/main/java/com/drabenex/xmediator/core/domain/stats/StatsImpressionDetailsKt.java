/*
 * Turns impression details into a database entity row.
 */
package com.drabenex.xmediator.core.domain.stats;

import com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity;

import internal.Intrinsics;

public final class StatsImpressionDetailsKt {
    public static final ImpressionDetailsEntity toImpressionDetailsEntity(StatsImpressionDetails details, long timestamp, long sessionCounter) {
        Intrinsics.checkNotNullParameter(details, "<this>");
        // Passes 0L as the first argument and takes timestamp and sessionCounter from the caller
        // instead of the details, so the caller decides when and in which session the impression
        // is recorded.
        return new ImpressionDetailsEntity(
                0L,
                details.getPlacementId(),
                sessionCounter,
                details.getTimeToShow(),
                details.getAdType(),
                timestamp
        );
    }
}
