/*
 * Adapts Google Mobile Ads rewarded ads to the mediation RewardedAdapter contract. onLoad asks
 * AdRequestResolver for an ad request and passes it to RewardedAd.load. The load callback then
 * either stores the returned RewardedAd or reports a load error. That stored ad is the only shared
 * state: isReady reads it, onShowed attaches the full-screen callback and reward listener to it
 * before showing, and onDestroy clears it. Each SDK event is logged and passed to the matching
 * notify...OrLog helper.
 */
package com.drabenex.xmediator.mediation.google_ads.admob

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdFailedToShowFullScreenContentMessage
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdLoadedMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnEarnRewardOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToLoadOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToShowOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnLoadedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * loadParams is public and supplies the ad unit id used for loading and the parameters included in
 * load-failure log messages.
 */
class GoogleAdsRewardedAdapter(
    val loadParams: GoogleLoadParams,
    private val context: Context,
    private val logger: GoogleLogger,
    private val adRequestResolver: AdRequestResolver
) : RewardedAdapter() {

    /**
     * Set only by onAdLoaded and cleared only by onDestroy; a non-null value is exactly what
     * isReady reports as ready.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * Declared as a getter, so each read builds a new callback object; onLoad reads it once per
     * RewardedAd.load call.
     */
    private val loadCallback: RewardedAdLoadCallback
        get() = object : RewardedAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                logger.info { buildAdFailedToLoadMessage(loadAdError, loadParams) }
                // The SDK's numeric code and message are both carried into RequestFailed, so the
                // mediation layer receives the failure reason along with the code.
                this@GoogleAdsRewardedAdapter.notifyOnFailedToLoadOrLog(
                    AdapterLoadError.RequestFailed(loadAdError.code, reason = loadAdError.message),
                    logger
                )
            }

            override fun onAdLoaded(ad: RewardedAd) {
                // Stored before the loaded notification, so isReady already returns true when that
                // notification goes out.
                rewardedAd = ad
                logger.info { buildOnAdLoadedMessage(ad.responseInfo) }
                this@GoogleAdsRewardedAdapter.notifyOnLoadedOrLog(logger = logger)
            }
        }

    /**
     * Built anew on each read; onShowed passes it to show so that the SDK's reward grant is
     * forwarded as an earn-reward notification.
     */
    private val earnRewardListener: OnUserEarnedRewardListener
        get() = OnUserEarnedRewardListener {
            logger.debug { "onUserEarnedReward" }
            this.notifyOnEarnRewardOrLog(logger)
        }

    override fun isReady(): Boolean {
        val result = rewardedAd != null
        logger.debug { "Adapter isReady() called - Result $result" }
        return result
    }

    override fun onDestroy() {
        logger.debug { "Adapter destroy() called" }
        rewardedAd = null
    }

    override fun onLoad() {
        logger.debug { "Adapter load() called" }
        // The resolver hands back its result through a callback. On Success, the built request
        // drives RewardedAd.load with the configured ad unit. On Error, the resolver's error goes
        // straight to the load-failure notification and no SDK load is started.
        adRequestResolver.resolve { createRequestResult ->
            when (createRequestResult) {
                is Either.Success -> RewardedAd.load(
                    context,
                    loadParams.adunitId,
                    createRequestResult.value,
                    loadCallback
                )

                is Either.Error -> this.notifyOnFailedToLoadOrLog(
                    createRequestResult.error,
                    logger
                )
            }
        }
    }

    private val presentCallback: FullScreenContentCallback
        get() = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logger.debug { "onAdClicked" }
                this@GoogleAdsRewardedAdapter.notifyOnClickedOrLog(logger)
            }

            override fun onAdDismissedFullScreenContent() {
                logger.debug { "onAdDismissedFullScreenContent" }
                this@GoogleAdsRewardedAdapter.notifyOnDismissedOrLog(logger)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logger.error { buildOnAdFailedToShowFullScreenContentMessage(adError) }
                // Only the AdError code reaches ShowFailed; the fuller error details appear only
                // in the log line above.
                this@GoogleAdsRewardedAdapter.notifyOnFailedToShowOrLog(
                    AdapterShowError.ShowFailed(adError.code),
                    logger
                )
            }

            override fun onAdImpression() {
                logger.debug { "onAdImpression" }
                this@GoogleAdsRewardedAdapter.notifyOnNetworkImpressionOrLog(logger)
            }

            override fun onAdShowedFullScreenContent() {
                logger.debug { "onAdShowedFullScreenContent" }
                this@GoogleAdsRewardedAdapter.notifyOnShowedOrLog(logger)
            }
        }

    override fun onShowed(activity: Activity) {
        logger.debug { "Adapter show() called" }
        // The content callback is attached before show so that showed, impression, click, dismiss
        // and show-failure events reach this adapter. With no loaded ad, both ?. calls do nothing
        // and no event is reported.
        rewardedAd?.fullScreenContentCallback = presentCallback
        rewardedAd?.show(activity, earnRewardListener)
    }
}
