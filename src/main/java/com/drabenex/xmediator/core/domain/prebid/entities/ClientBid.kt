package com.drabenex.xmediator.core.domain.prebid.entities

/**
 * Represents a client side bid
 * @param ecpm estimated cost per 1000 impressions, if known.
 * @param params parameters of the bid.
 */
data class ClientBid(
    val ecpm: Float?,
    val params: Map<String, Any>,
)
