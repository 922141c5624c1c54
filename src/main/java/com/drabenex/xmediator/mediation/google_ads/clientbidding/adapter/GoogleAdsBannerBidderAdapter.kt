/*
 * Wraps an already bid-on Google banner as a BannerAdapter so the mediation core can treat it like
 * any other banner. The listener, impression-awareness and view properties pass straight through
 * to the biddable ad, which holds all the state, and destroy is delegated to it too. load makes no
 * network request. It only checks that the cached bid is still unused and that the view is present
 * and detached, then reports the outcome through loadListener.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsBannerBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.CachedBanner
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.utils.googleC2S

internal class GoogleAdsBannerBidderAdapter(
    private val cacheKey: String,
    private val biddableAd: GoogleAdsBannerBiddableAd,
    private val cache: GoogleAdsCache<CachedBanner>?
) : BannerAdapter {

    override fun destroy() {
        biddableAd.destroy()
    }

    override var loadListener: LoadableListener?
        get() = biddableAd.loadListener
        set(listener) {
            biddableAd.loadListener = listener
        }

    override var networkImpressionAware: Boolean
        get() = biddableAd.networkImpressionAware
        set(value) {
            biddableAd.networkImpressionAware = value
        }

    override var showListener: AdapterShowListener?
        get() = biddableAd.showListener
        set(listener) {
            biddableAd.showListener = listener
        }

    override var view: View?
        get() = biddableAd.view
        set(view) {
            biddableAd.view = view
        }

    override fun load() {
        // remove runs first on every load, so the cache entry is consumed even when a later check
        // fails; a false result is treated as the bid already being used. With a null cache the
        // expression is null rather than false, so this branch is skipped.
        if (cache?.remove(cacheKey) == false) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
        } else if (null == biddableAd.view) {
            XMediatorLogger.error(Category.googleC2S, NullViewMessage)
            loadListener?.onFailedToLoad(AdapterLoadError.Unexpected)
        } else if (null != cache && null != biddableAd.view?.parent) {
            XMediatorLogger.warning(Category.googleC2S, AlreadyAttachedMessage)
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_ATTACHED"))
        } else {
            loadListener?.onLoaded()
        }
    }
}
