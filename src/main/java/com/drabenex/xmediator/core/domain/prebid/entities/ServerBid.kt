package com.drabenex.xmediator.core.domain.prebid.entities

/**
 * Represents a server side bid
 * @param params parameters of the bid.
 */
data class ServerBid(
        val params: Map<String, Any>,
)
