/*
 * Holds a partner together with its server-side bidder network and an initialization time, as one
 * immutable data value.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.bid

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork

internal data class ServerBidWrapper(
    val partner: Partner,
    val serverBidderNetwork: ServerBidderNetwork,
    val initTime: Long,
)
