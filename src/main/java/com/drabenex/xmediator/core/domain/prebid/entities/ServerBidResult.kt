/*
 * Pairs a server-side bidder configuration with its outcome, either a ServerBid or an
 * InstanceError.
 */
package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Either

data class ServerBidResult(
    val configuration: ServerBidConfiguration,
    val value: Either<InstanceError, ServerBid>,
)
