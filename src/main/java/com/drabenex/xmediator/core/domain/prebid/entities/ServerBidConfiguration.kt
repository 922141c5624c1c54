package com.drabenex.xmediator.core.domain.prebid.entities

/**
 * Represents the bidder configuration used for a server side bid.
 *
 * @param bidderId : identifier of the bidder.
 * @param bidderName : Name of the bidder.
 */
data class ServerBidConfiguration(
    val bidderId: String,
    val bidderName: String,
)
