/*
 * Row projection of impression_details_table, returned by DAO queries that select these five
 * columns by their aliased names.
 */
package com.drabenex.xmediator.core.infrastructure.room

data class ImpressionDetails(
    val placementId: String,
    val sessionCounter: Long,
    val timeToShow: Long,
    val type: String,
    val timestamp: Long
)
