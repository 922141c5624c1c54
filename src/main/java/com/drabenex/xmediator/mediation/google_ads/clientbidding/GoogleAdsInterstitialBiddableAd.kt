/*
 * Wraps a Google Mobile Ads interstitial as a bidder for the mediation flow. getBids returns a
 * cached response for the slot's bid id if there is one; otherwise it resolves an ad request,
 * loads an interstitial, estimates its eCPM and caches the resulting response. The loaded ad is
 * kept in interstitialAd, which isReady checks, onShowed displays and onDestroy or destroy
 * release. The response's localParams carry this adapter instance itself, and onLoad only notifies
 * the load listener, because loading already happened in getBids.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm.CalculatedEcpm
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdFailedToShowFullScreenContentMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToShowOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.toSingleLineString
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher defaults to the main thread and is handed to wrapCallback for the load. A null
 * cache turns both the cache lookup and the cache save into no-ops.
 */
internal class GoogleAdsInterstitialBiddableAd(
    private val context: Context,
    private val bidSlot: BidSlot,
    private val adRequestResolver: AdRequestResolver,
    private val logger: GoogleLogger,
    private val ecpmCalculator: EcpmCalculator,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val cache: GoogleAdsCache<BidderAdapterResponse>?,
) : InterstitialAdapter(), BidderAdapter {

    /**
     * This is set only after the eCPM estimate succeeds, so a null value means there is nothing to
     * show and isReady is false.
     */
    private var interstitialAd: InterstitialAd? = null

    // A cached response for this bid id is returned before loading a new ad
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> =
        loadCachedResponse() ?: loadAd()

    /**
     * This returns null when there is no cache or no entry for the bid id, which makes getBids
     * fall through to loadAd.
     */
    private fun loadCachedResponse(): Either<AdapterLoadError, BidderAdapterResponse>? =
        cache?.get(bidSlot.bidID)?.let { it.success() }

    private suspend fun loadAd(): Either<AdapterLoadError, BidderAdapterResponse> {
        // wrapCallback suspends until one callback resumes the continuation. Each shown callback
        // fills exactly one side of the pair: the ad on success, or the error on failure.
        val (ad, error) = wrapCallback(dispatcher) { continuation: SafeContinuation<Pair<InterstitialAd?, AdapterLoadError?>> ->
            adRequestResolver.resolve { either ->
                when (either) {
                    is Either.Success -> InterstitialAd.load(
                        context,
                        bidSlot.bidID,
                        either.value,
                        object : InterstitialAdLoadCallback() {
                            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                                logger.info { "#onAdFailedToLoad. Error: ${loadAdError.message}" }
                                // The Google error's code and message become a RequestFailed
                                // through toLoadError below.
                                continuation.resume(Pair(null, loadAdError.toLoadError()))
                            }

                            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                                logger.info { "#onAdLoaded ${interstitialAd.responseInfo.toSingleLineString()}" }
                                continuation.resume(Pair(interstitialAd, null))
                            }
                        })
                    is Either.Error -> {
                        logger.error { "Failed to resolve ad request: ${either.error.message}" }
                        // When request resolution fails, InterstitialAd.load is never called and
                        // the resolver's error is returned unchanged.
                        continuation.resume(Pair(null, either.error))
                    }
                }
            }
        }

        // The ad is checked first, so a present ad wins. The Unexpected branch is reached only if
        // both sides of the pair are null, which none of the callbacks above produce.
        return when {
            ad != null -> estimateEcpm(ad)
            error != null -> error.error()
            else -> AdapterLoadError.Unexpected.error()
        }
    }

    override fun onLoad() {
        loadListener?.onLoaded()
    }

    private suspend fun estimateEcpm(ad: InterstitialAd): Either<AdapterLoadError, BidderAdapterResponse> {
        // A null eCPM ends the load with adapter code 100002 and leaves interstitialAd unset.
        val ecpm = ecpmCalculator.calculateEcpmOf(ad)
            ?: return ecpmEstimationError().error()

        interstitialAd = ad
        val response = buildResponse(ecpm)
        // The response is stored under the bid id, so a later getBids for the same bid id returns
        // it without loading again.
        cacheResponse(response)
        return response.success()
    }

    override fun onShowed(activity: Activity) {
        // The callback is attached before show so that events fired during display reach the
        // listeners. If no ad is loaded, both safe calls do nothing.
        interstitialAd?.fullScreenContentCallback = createFullScreenCallback()
        interstitialAd?.show(activity)
    }

    override fun onDestroy() {
        // Detaching the callback stops events from a released ad from reaching this adapter's
        // listeners.
        interstitialAd?.fullScreenContentCallback = null
        interstitialAd = null
    }

    /**
     * getBids loads this ad, never load(), so the base destroy() would skip onDestroy: release here.
     */
    override fun destroy() = onDestroy()

    override fun isReady(): Boolean {
        return this.interstitialAd != null
    }

    /**
     * The ecpm field takes the calculated value. The placement id and this adapter travel in
     * localParams under fixed string keys.
     */
    private fun buildResponse(ecpm: CalculatedEcpm) = BidderAdapterResponse(
        ecpm = ecpm.value,
        localParams = mapOf(
            "google-placement-id" to bidSlot.bidID,
            "google-ad" to this,
        ),
        type = bidSlot.bidType,
    )

    private fun cacheResponse(response: BidderAdapterResponse) {
        cache?.save(bidSlot.bidID, response)
    }

    private fun ecpmEstimationError() = AdapterLoadError.RequestFailed(
        adapterCode = 100002,
        reason = "Could not estimate ecpm for ad."
    )

    /**
     * Each event is logged and then forwarded through the matching notify-or-log helper, which
     * receives the outer class's logger.
     */
    private fun createFullScreenCallback(): FullScreenContentCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            logger.debug { "onAdClicked" }
            notifyOnClickedOrLog(this@GoogleAdsInterstitialBiddableAd.logger)
        }

        override fun onAdDismissedFullScreenContent() {
            logger.debug { "onAdDismissedFullScreenContent" }
            notifyOnDismissedOrLog(this@GoogleAdsInterstitialBiddableAd.logger)
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            logger.error { buildOnAdFailedToShowFullScreenContentMessage(adError) }
            // Only the AdError code is carried into ShowFailed; its message goes to the log.
            notifyOnFailedToShowOrLog(
                AdapterShowError.ShowFailed(adError.code),
                logger
            )
        }

        override fun onAdImpression() {
            logger.debug { "onAdImpression" }
            notifyOnNetworkImpressionOrLog(
                this@GoogleAdsInterstitialBiddableAd.logger
            )
        }

        override fun onAdShowedFullScreenContent() {
            logger.debug { "onAdShowedFullScreenContent" }
            notifyOnShowedOrLog(this@GoogleAdsInterstitialBiddableAd.logger)
        }
    }

    /**
     * This maps a Google load error to RequestFailed, keeping its numeric code and its message.
     */
    internal fun LoadAdError.toLoadError(): AdapterLoadError = AdapterLoadError.RequestFailed(
        adapterCode = code,
        reason = message
    )
}
