package com.drabenex.xmediator.core.domain.stats

import com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity

/**
 * Details of one shown impression for a placement and ad type.
 */
data class StatsImpressionDetails(
    val placementId: String,
    val adType: String,
    val timeToShow: Long,
)

/**
 * The entity's id stays 0 so the table generates it.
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
