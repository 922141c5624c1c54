/*
 * Bid slot keyed by bidID; its ad type may be null, and bid type and partners default to null.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class BidSlot(
    val adType: AdType?,
    val bidID: String,
    val bidType: BidType? = null,
    val bidPartners: List<com.drabenex.xmediator.core.domain.initialization.entities.BidPartner>? = null
)
