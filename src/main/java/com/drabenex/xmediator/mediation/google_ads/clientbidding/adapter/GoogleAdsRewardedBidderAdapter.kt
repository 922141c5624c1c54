/*
 * Adapts a biddable Google rewarded ad to the core RewardedAdapter, with the loaded RewardedAd
 * held on the biddable ad. Loading only validates and consumes the cache entry, and readiness is
 * simply whether rewardedAd is still set. Showing attaches a fresh full-screen callback and reward
 * listener, each of which logs its event through the GoogleLogger before forwarding it to the core
 * via the notify helpers. Destroying detaches the callback and drops the ad, after which isReady
 * returns false.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsRewardedBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnEarnRewardOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToShowOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener

internal class GoogleAdsRewardedBidderAdapter(
    private val cacheKey: String,
    private val biddableAd: GoogleAdsRewardedBiddableAd,
    private val logger: GoogleLogger,
    private val cache: GoogleAdsCache<BidderAdapterResponse>?
) : RewardedAdapter() {

    /**
     * A new callback is built for each show. Every override logs first and then notifies, and a
     * show failure passes the AdError code into ShowFailed.
     */
    private fun createFullScreenCallback() =
        object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logger.debug(ClickedMessage)
                notifyOnClickedOrLog(logger)
            }

            override fun onAdDismissedFullScreenContent() {
                logger.debug(DismissedMessage)
                notifyOnDismissedOrLog(logger)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logger.error(FailedToShowMessage(adError))
                notifyOnFailedToShowOrLog(AdapterShowError.ShowFailed(adError.code), logger)
            }

            override fun onAdImpression() {
                logger.debug(ImpressionMessage)
                notifyOnNetworkImpressionOrLog(logger)
            }

            override fun onAdShowedFullScreenContent() {
                logger.debug(ShowedMessage)
                notifyOnShowedOrLog(logger)
            }
        }

    /**
     * The listener ignores the reward item it receives and only reports that a reward was earned.
     */
    private fun createEarnedRewardListener() =
        OnUserEarnedRewardListener {
            logger.debug(EarnedRewardMessage)
            notifyOnEarnRewardOrLog(logger)
        }

    override fun isReady(): Boolean {
        return biddableAd.rewardedAd != null
    }

    override fun onDestroy() {
        // The callback is detached from the RewardedAd before the reference is nulled, so this
        // adapter's callback is no longer set on that ad object.
        biddableAd.rewardedAd?.fullScreenContentCallback = null
        biddableAd.rewardedAd = null
    }

    override fun onLoad() {
        // Unlike the interstitial, no readiness check follows: a present cache entry, or no cache
        // at all, is enough to report loaded.
        if (cache != null && cache.get(cacheKey) == null) {
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorName = "ALREADY_USED"))
            return
        }
        loadListener?.onLoaded()
        cache?.remove(cacheKey)
    }

    override fun onShowed(activity: Activity) {
        // The callback is set before show so that the showed and impression events raised by show
        // reach it. If rewardedAd is null, both calls are skipped and no listener is notified.
        biddableAd.rewardedAd?.fullScreenContentCallback = createFullScreenCallback()
        biddableAd.rewardedAd?.show(activity, createEarnedRewardListener())
    }
}
