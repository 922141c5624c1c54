package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.core.Either

/**
 * Represents the result of a client side bid request, either it contains the [ClientBid]
 * info from the request - or an [InstanceError] if not successful.
 * @param configuration : configuration of the client side bid.
 * @param value : Either a [ClientBid] or an [InstanceError].
 * @param latency: Time it takes to return the result of the bid.
 */
data class ClientBidResult(
    val configuration: ClientBidConfiguration,
    val value: Either<InstanceError, ClientBid>,
    val latency: Duration,
)
