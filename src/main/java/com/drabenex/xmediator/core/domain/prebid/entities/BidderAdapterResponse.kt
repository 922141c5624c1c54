package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.domain.initialization.entities.BidType

/**
 * ecpm, type and trackName may be null. localParams and serverParams must be non-null maps.
 * serverParams, type and trackName have defaults; ecpm and localParams have none.
 */
class BidderAdapterResponse(
    val ecpm: Float?,
    val localParams: Map<String, Any>,
    val serverParams: Map<String, Any> = emptyMap(),
    val type: BidType? = null,
    val trackName: String? = null,
)
