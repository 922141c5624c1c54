/*
 * Projection of waterfall_results_table used by the banner history queries, which alias
 * session_counter to sessionCounter to fill this class.
 */
package com.drabenex.xmediator.core.infrastructure.room

data class WaterfallNetwork(
    val ecpm: Float,
    val network: String,
    val sessionCounter: Long,
    val timestamp: Long
)
