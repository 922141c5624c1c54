/*
 * Converts a JSON slot entry into a BidSlot by parsing the ad type and optional bid type strings
 * and converting each partner entry.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.annotations.SerializedName

internal data class SlotDto(
    @SerializedName("bid_id")
    val bidID: String,
    @SerializedName("ad_type")
    val adType: String,
    @SerializedName("bid_type")
    val bidType: String? = null,
    @SerializedName("partners")
    val bidPartners: List<BidPartnerDto>? = null
) {
    fun toSlot(): BidSlot {
        val type = AdType.parse(adType)
        // A missing bid type stays null rather than taking a default; how unknown strings are
        // handled is up to BidType.parse.
        val bidType = bidType?.let { BidType.parse(it) }
        // A missing partner list stays null instead of becoming empty.
        val partners = bidPartners?.map { it.toBidPartner() }
        return BidSlot(type, bidID, bidType, partners)
    }
}
