package com.drabenex.xmediator.core.domain.prebid.entities

import com.drabenex.xmediator.core.api.entities.PrebidResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.initialization.entities.BidType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.XMediatorToggles

/**
 * Parameters run server first and then client. The lists are stored as given.
 */
class BidResult(
    internal val serverBidResults: List<ServerBidResult>,
    internal val clientBidResults: List<ClientBidResult>,
)

/**
 * REWARDED becomes "vid", BANNER "ban", and INTERSTITIAL "int" or "int_vid" for a VAST bid. A
 * null ad type, or an AdType value not listed, gives "server".
 */
fun BidSlot.getFormatTypeAsMap(): Map<String, String> {
    val formatType = when (adType) {
        AdType.REWARDED -> "vid"
        AdType.INTERSTITIAL -> if (bidType == BidType.VAST) "int_vid" else "int"
        AdType.BANNER -> "ban"
        else -> "server"
    }
    // With the toggle off, the result is an empty map whatever the slot.
    return if (XMediatorToggles.isPopulateExtrasEnabled) mapOf("ad_type" to formatType) else emptyMap()
}

/**
 * Only client bid results become PrebidResults; the server bid results are not included.
 */
fun BidResult.toPrebiddingResult(): PrebiddingResults =
    // Keeps input order. An empty client list gives a PrebiddingResults with no entries.
    PrebiddingResults(clientBidResults.map { clientBidResult ->
        // The bidder name, bid ID and format tag come from the configuration, so failures and
        // successes carry the same identifying fields.
        val configuration = clientBidResult.configuration
        when (val value = clientBidResult.value) {
            is Either.Error -> PrebidResult.FailureResult(
                configuration.bidderName, configuration.bidSlot.bidID, clientBidResult.latency.toKotlinDuration(),
                configuration.bidSlot.getFormatTypeAsMap(), value.error
            )
            is Either.Success -> PrebidResult.SuccessResult(
                configuration.bidderName, configuration.bidSlot.bidID, clientBidResult.latency.toKotlinDuration(),
                configuration.bidSlot.getFormatTypeAsMap(), value.value.ecpm
            )
        }
    })
