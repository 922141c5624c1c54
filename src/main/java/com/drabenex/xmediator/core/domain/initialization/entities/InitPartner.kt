package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration

/**
 * Partner to initialize. Unlike BidPartner, its parameter values may be null.
 */
data class InitPartner(
    val classname: String,
    val name: String,
    val params: Map<String, Any?>
)

// Partner params plus the bid slots, when the partner has a bid configuration, and the partner's
// name under the key the client bidders read it from, as the waterfall's load params carry it
private fun Partner.buildClientBidderParams(): Map<String, Any?> {
    val extraParams = LinkedHashMap<String, Any?>()
    // plus lets the right-hand map win, so this entry overrides any "bid_slots" key already
    // present in the partner's params.
    bidConfig?.let { extraParams.putAll(mapOf("bid_slots" to it)) }
    extraParams["ad_instance_partner_name"] = name
    // Params are copied into a new map, so the partner's own params map is not modified.
    return params.toMutableMap() + extraParams
}

/**
 * Params are passed unchanged, with no bid slots; toInitClientBidderPartner is the variant that
 * adds them.
 */
internal fun Partner.toInitPartner(): InitPartner = InitPartner(classname, name, params)

internal fun WaterfallAdapterConfiguration.toInitPartner(): InitPartner = InitPartner(classname, name, params)

internal fun Partner.toInitClientBidderPartner(): InitPartner =
    InitPartner(classname, name, buildClientBidderParams())
