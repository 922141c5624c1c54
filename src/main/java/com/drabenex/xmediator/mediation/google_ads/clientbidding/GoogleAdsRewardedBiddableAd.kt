/*
 * Supplies a client-side bid for a Google rewarded ad slot. getBids first returns any response
 * cached under the slot's bid ID; otherwise it resolves an ad request, loads a RewardedAd and
 * suspends until a load callback resumes it. A loaded ad is priced by the eCPM calculator, kept in
 * rewardedAd, and wrapped together with this adapter into a response that is saved to the cache.
 * Request, load and pricing failures come back as AdapterLoadError error values.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding

import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm.CalculatedEcpm
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.toSingleLineString
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class GoogleAdsRewardedBiddableAd(
    private val context: Context,
    private val slot: BidSlot,
    private val resolver: AdRequestResolver,
    val logger: GoogleLogger,
    private val ecpmCalculator: EcpmCalculator,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val cache: GoogleAdsCache<BidderAdapterResponse>?
) : BidderAdapter {

    var rewardedAd: RewardedAd? = null

    /**
     * A cache hit returns early and leaves rewardedAd on this instance untouched.
     */
    override suspend fun getBids() = loadFromCache() ?: loadRewardedAd()

    private fun loadFromCache(): Either<AdapterLoadError, BidderAdapterResponse>? {
        cache?.get(slot.bidID)?.let { ad ->
            return ad.success()
        }
        return null
    }

    private suspend fun loadRewardedAd(): Either<AdapterLoadError, BidderAdapterResponse> {
        // Each branch resumes the continuation with a pair: the loaded ad with a null error, or a
        // null ad with the error. wrapCallback receives dispatcher, which is Main by default.
        val nullableBid = wrapCallback(dispatcher) { continuation ->
            resolver.resolve { adRequestResult ->
                when (adRequestResult) {
                    is Either.Success -> RewardedAd.load(
                        context,
                        slot.bidID,
                        adRequestResult.value,
                        object : RewardedAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                logger.info { "#onAdFailedToLoad. Error: ${loadAdError.message}" }
                                continuation.resume(null to loadAdError.toAdapterLoadError())
                            }

                            override fun onAdLoaded(ad: RewardedAd) {
                                logger.info { "#onAdLoaded ${ad.responseInfo.toSingleLineString()}" }
                                continuation.resume(ad to null)
                            }
                        })

                    is Either.Error -> {
                        logger.error { "Failed to resolve ad request: ${adRequestResult.error.message}" }
                        continuation.resume(null to adRequestResult.error)
                    }
                }
            }
        }
        // A loaded ad goes on to pricing. Otherwise the paired error is returned, and Unexpected
        // is used if both sides are null.
        return nullableBid.first?.let { buildBidResponse(it) }
            ?: (nullableBid.second ?: AdapterLoadError.Unexpected).error()
    }

    /**
     * Keeps Google's error code and message and leaves the middle field null.
     */
    private fun LoadAdError.toAdapterLoadError(): AdapterLoadError = AdapterLoadError.RequestFailed(
        code,
        null,
        message
    )

    private suspend fun buildBidResponse(ad: RewardedAd): Either<AdapterLoadError, BidderAdapterResponse> {
        // A null eCPM ends the bid with error 100002, before the ad is stored or cached.
        val ecpm = ecpmCalculator.calculateEcpmOf(ad)
            ?: return ecpmEstimationError()

        // Set only once pricing has succeeded, so rewardedAd always holds a priced ad.
        rewardedAd = ad

        val response = createResponse(ecpm)
        saveToCache(response)
        return response.success()
    }

    private fun saveToCache(response: BidderAdapterResponse) {
        // Does nothing when there is no cache. The key is the slot's bid ID, so the next getBids
        // call for that slot is served by loadFromCache.
        cache?.save(slot.bidID, response)
    }

    private fun createResponse(ecpm: CalculatedEcpm) = BidderAdapterResponse(
        ecpm = ecpm.value,
        localParams = mapOf(
            "google-placement-id" to slot.bidID,
            "google-ad" to this
        ),
        type = slot.bidType
    )

    private fun ecpmEstimationError() = AdapterLoadError.RequestFailed(
        100002,
        null,
        "Could not estimate ecpm for ad."
    ).error()
}
