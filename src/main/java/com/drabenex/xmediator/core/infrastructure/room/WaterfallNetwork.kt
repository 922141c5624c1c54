package com.drabenex.xmediator.core.infrastructure.room

/**
 * Projection for the result queries, filled by position from their selected columns (ecpm,
 * network, session_counter, timestamp).
 */
data class WaterfallNetwork(
    val ecpm: Float,
    val network: String,
    val sessionCounter: Long,
    val timestamp: Long
)
