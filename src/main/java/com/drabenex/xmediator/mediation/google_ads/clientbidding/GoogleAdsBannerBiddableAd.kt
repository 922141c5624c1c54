/*
 * Bids a Google Mobile Ads banner for a mediation slot. getBids first returns a response cached
 * under the slot's bidID. Otherwise it builds an AdView, resolves an AdRequest and suspends until
 * the AdListener resumes the continuation with the loaded view or an error. A loaded view is
 * priced by the ecpm calculator, wrapped in a response that carries this adapter, and cached with
 * the view. The same listener later forwards close, impression and open events through the notify
 * helpers, and destroy releases the view and listeners.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.SafeContinuation
import com.drabenex.xmediator.core.utils.wrapCallback
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.CachedBanner
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.clientbidding.ecpm.CalculatedEcpm
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdLoadedMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * When cache is null, getCachedBid returns null and cacheBid does nothing, so every getBids call
 * makes a fresh network request.
 */
class GoogleAdsBannerBiddableAd(
    private val context: Context,
    private val bidSlot: BidSlot,
    private val adRequestResolver: AdRequestResolver,
    private val bannerSize: BannerSize,
    private val loadParams: GoogleLoadParams,
    private val logger: GoogleLogger,
    private val ecpmCalculator: EcpmCalculator,
    private val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    private val cache: GoogleAdsCache<CachedBanner>?,
) : Embeddable, BidderAdapter {

    /**
     * @suppress
     */
    override var view: View? = null

    /**
     * @suppress
     */
    override var showListener: AdapterShowListener? = null

    /**
     * Set in fetchBids, read by onAdLoaded, requestEcpmBid and createBidderResponse, and cleared
     * in destroy.
     */
    private var adView: AdView? = null

    /**
     * @suppress
     */
    override var networkImpressionAware = true

    /**
     * Reuses a banner cached under this bidID and returns null on a miss, so getBids falls through
     * to a fresh request. The cached response names the biddable that loaded the view, which keeps
     * the view and its listener, so the adapter built from the response gets the show events.
     */
    private fun getCachedBid() = cache?.get(bidSlot.bidID)?.let { cached ->
        cached.bidderAdapterResponse?.let {
            success(it)
        }
    }

    /**
     * Uses the ecpm value and the slot's bidType, and keys the slot's bidID as
     * "google-placement-id".
     */
    private fun createBidderResponse(ecpm: CalculatedEcpm): BidderAdapterResponse {
        logger.info { buildOnAdLoadedMessage(adView?.responseInfo) }
        // localParams also carries this adapter itself under "google-ad".
        return BidderAdapterResponse(
            ecpm = ecpm.value,
            localParams = mapOf(
                "google-placement-id" to bidSlot.bidID,
                "google-ad" to this
            ),
            type = bidSlot.bidType
        )
    }

    /**
     * With no continuation the load callbacks do nothing, and only the show-side events are
     * forwarded.
     */
    private fun createAdListener(
        continuation: SafeContinuation<Pair<AdView?, AdapterLoadError?>>? = null
    ) = object : AdListener() {
        override fun onAdClosed() {
            logger.debug { "onAdClosed" }
            notifyOnDismissedOrLog(logger)
        }

        // Resumes with a null view, so fetchBids takes its error branch with the SDK's code and
        // message.
        override fun onAdFailedToLoad(error: LoadAdError) {
            continuation?.apply {
                logger.info { buildAdFailedToLoadMessage(error, loadParams) }
                resume(null to AdapterLoadError.RequestFailed(error.code, reason = error.message))
            }
        }

        override fun onAdImpression() {
            logger.debug { "onAdImpression" }
            notifyOnNetworkImpressionOrLog(logger)
        }

        // Resumes with the adView field that fetchBids assigned before the request started.
        override fun onAdLoaded() {
            continuation?.run {
                resume(adView to null)
            }
        }

        // An open is reported as a click first, then as a show.
        override fun onAdOpened() {
            logger.debug { "onAdOpened" }
            notifyOnClickedOrLog(logger)
            notifyOnShowedOrLog(logger)
        }
    }

    /**
     * If the calculator returns null, the bid fails with code 100002 and nothing is cached.
     */
    private suspend fun requestEcpmBid(view: AdView) =
        ecpmCalculator.calculateEcpmOf(view)?.let { ecpm ->
            val response = createBidderResponse(ecpm)
            // Caching before returning lets a later getBids with the same bidID reuse this view
            // and response without reloading.
            cacheBid(adView, response)
            success(response)
        } ?: error(createEcpmError())

    private suspend fun fetchBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // The block runs through wrapCallback on the dispatcher, which is Main unless overridden,
        // and suspends until a listener or resolver callback resumes the continuation.
        val (view, error) = wrapCallback<Pair<AdView?, AdapterLoadError?>>(dispatcher) { continuation ->
            logger.debug { "Adapter getBids() called" }

            adView = AdView(context).apply {
                setAdSize(this@GoogleAdsBannerBiddableAd.getAdSize())
                adUnitId = bidSlot.bidID
                if (loadParams.blockDescendantsFocusability)
                    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }

            // The listener is attached before the request is resolved, so load callbacks always
            // find this continuation.
            adView?.adListener = createAdListener(continuation)

            // A resolver failure resumes with a null view and the resolver's own error, and no ad
            // load is attempted.
            adRequestResolver.resolve {
                when (it) {
                    is Either.Success -> loadAdRequest(it.value)
                    is Either.Error -> continuation.resume(null to it.error)
                }
            }
        }

        // If both the view and the error are null, the result falls back to
        // AdapterLoadError.Unexpected.
        return if (view != null) {
            requestEcpmBid(view)
        } else {
            error(error ?: AdapterLoadError.Unexpected)
        }
    }

    private fun loadAdRequest(adRequest: AdRequest) {
        adView?.loadAd(adRequest)
        // The Embeddable view is exposed as soon as loading starts, before onAdLoaded fires.
        view = adView
    }

    private fun cacheBid(adView: AdView?, bid: BidderAdapterResponse) {
        adView?.let {
            cache?.save(bidSlot.bidID, CachedBanner(it, bid))
        }
    }

    /**
     * For example, BannerSize.Tablet becomes AdSize.LEADERBOARD.
     */
    private fun getAdSize(): AdSize {
        return when (bannerSize) {
            BannerSize.Phone -> AdSize.BANNER
            BannerSize.Tablet -> AdSize.LEADERBOARD
            BannerSize.Mrec -> AdSize.MEDIUM_RECTANGLE
        }
    }

    private fun createEcpmError() =
        AdapterLoadError.RequestFailed(100002, reason = "Could not estimate ecpm for ad.")

    /**
     * @suppress
     */
    override fun destroy() {
        // The listeners are cleared before the AdView is destroyed, so no event reaches them
        // afterwards.
        view = null
        loadListener = null
        showListener = null
        adView?.destroy()
        adView = null
    }

    /**
     * @suppress
     */
    override suspend fun getBids(): Either<AdapterLoadError, BidderAdapterResponse> {
        // A cache hit returns immediately and never creates an AdView.
        return getCachedBid() ?: fetchBids()
    }

    /**
     * @suppress
     */
    override var loadListener: LoadableListener? = null

    /**
     * @suppress
     */
    override fun load() {
        // Only logs a warning, because loading happens inside getBids.
        logger.warning { "Adapter load() called. It should not be called, only load through getBids()" }
    }
}
