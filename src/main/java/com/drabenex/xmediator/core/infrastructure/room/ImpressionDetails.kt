package com.drabenex.xmediator.core.infrastructure.room

/**
 * Row shape read by getLastTwoImpression, filled by position from its selected columns.
 */
data class ImpressionDetails(
    val placementId: String,
    val sessionCounter: Long,
    val timeToShow: Long,
    val type: String,
    val timestamp: Long
)
