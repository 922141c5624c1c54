/*
 * Adapts a biddable Google interstitial to the core InterstitialAdapter, delegating readiness,
 * showing, the show listener and destruction to the biddable ad. onLoad fetches nothing. It
 * validates the cached bid and the ad's readiness, then reports through loadListener.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsInterstitialBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.utils.googleC2S

internal class GoogleAdsInterstitialBidderAdapter(
    private val cacheKey: String,
    private val biddableAd: GoogleAdsInterstitialBiddableAd,
    private val cache: GoogleAdsCache<BidderAdapterResponse>?
) : InterstitialAdapter() {

    override var showListener: AdapterShowListener?
        get() = biddableAd.showListener
        set(listener) {
            biddableAd.showListener = listener
        }

    override fun isReady(): Boolean {
        return biddableAd.isReady()
    }

    override fun onDestroy() {
        biddableAd.destroy()
    }

    override fun onLoad() {
        // A missing cache entry means this bid was already consumed; returning here leaves the
        // cache untouched and skips the readiness check.
        if (cache != null && cache.get(cacheKey) == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
            return
        }
        if (biddableAd.isReady()) {
            loadListener?.onLoaded()
        } else {
            XMediatorLogger.error(Category.googleC2S, NotReadyMessage)
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        }
        // Removal runs after either outcome, so with a cache a second load using the same key
        // fails as ALREADY_USED even if the first one was not ready.
        cache?.remove(cacheKey)
    }

    override fun onShowed(activity: Activity) {
        biddableAd.show(activity)
    }
}
