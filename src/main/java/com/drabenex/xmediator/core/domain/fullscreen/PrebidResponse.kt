/*
 * Converts a prebid response, made of a name, an eCPM and a targeting map, into the mediation
 * layer's client bid types. TargetingParser turns the targeting map into keywords along the way.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBid
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBidConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBidResult
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class PrebidResponse(
    val name: String,
    val ecpm: Float,
    val targeting: Map<String, Any>
) {
    /**
     * The bid keeps the same eCPM, and its only extra entry is the parsed targeting under the key
     * "keywords".
     */
    fun toClientBid(): ClientBid {
        return ClientBid(ecpm, mapOf("keywords" to TargetingParser().toKeywords(targeting)))
    }

    /**
     * The result is always a success built from toClientBid, using this response's name with a
     * fixed bidder id, interstitial MRAID slot and duration.
     */
    fun toClientBidResult(): ClientBidResult {
        return ClientBidResult(
            ClientBidConfiguration(
                "bidder-id",
                name,
                BidSlot(AdType.INTERSTITIAL, "12345", BidType.MRAID),
            ),
            success(toClientBid()),
            Duration(100)
        )
    }

}
