/*
 * Describes one ad impression and converts it into an ImpressionDetailsEntity for storage.
 */
package com.drabenex.xmediator.core.domain.stats

import com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity

data class StatsImpressionDetails(
    val placementId: String,
    val adType: String,
    val timeToShow: Long,
)

/**
 * The caller supplies the timestamp and session counter, and the id argument is always 0L.
 */
internal fun StatsImpressionDetails.toImpressionDetailsEntity(timestamp: Long, sessionCounter: Long) =
    ImpressionDetailsEntity(
        0L,
        placementId,
        sessionCounter,
        timeToShow,
        adType,
        timestamp
    )
