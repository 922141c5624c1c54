package com.drabenex.xmediator.core.domain.stats

/**
 * Details of one shown impression for a placement and ad type.
 */
data class StatsImpressionDetails(
    val placementId: String,
    val adType: String,
    val timeToShow: Long,
)
