/*
 * Wraps a list of PrebidResult values, successes and failures mixed.
 */
package com.drabenex.xmediator.core.api.entities

data class PrebiddingResults(
    val results: List<PrebidResult>
)
