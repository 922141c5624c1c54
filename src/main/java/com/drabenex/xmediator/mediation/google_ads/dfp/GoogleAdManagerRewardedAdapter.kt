/*
 * Connects a mediation layer's rewarded-ad lifecycle to the Google Mobile Ads rewarded API, using
 * Ad Manager requests. onLoad builds a request from the load parameters and starts an asynchronous
 * load, and the load callback stores the RewardedAd and reports success or failure. isReady
 * reports whether an ad is held, and onShowed attaches a full-screen callback and a reward
 * listener before showing it. Each SDK event is logged and then forwarded to the matching notify
 * helper. The stored ad is the only mutable state, and onDestroy clears it; log text is passed as
 * () -> String objects rather than built strings.
 */
package com.drabenex.xmediator.mediation.google_ads.dfp

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.addConsent
import com.drabenex.xmediator.mediation.google_ads.addCustomTargeting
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
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.lang.ref.WeakReference

/**
 * context is used only for RewardedAd.load, and activityRef only for the consent step when
 * building the request.
 */
class GoogleAdManagerRewardedAdapter(
    private val loadParams: GoogleLoadParams,
    private val context: Context,
    private val logger: GoogleLogger,
    private val activityRef: WeakReference<Activity>,
) : RewardedAdapter() {
    /**
     * Set only by a successful load callback and cleared only by onDestroy, so a later failed load
     * leaves an earlier ad in place; null means isReady is false and onShowed does nothing.
     */
    private var rewardedAd: RewardedAd? = null

    /**
     * A new callback object is created for each load; on failure, the SDK's error code and message
     * are copied into AdapterLoadError.RequestFailed.
     */
    private fun createLoadCallback(): RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            logger.info(FailedToLoadMessage(error, this@GoogleAdManagerRewardedAdapter))
            this@GoogleAdManagerRewardedAdapter.notifyOnFailedToLoadOrLog(
                AdapterLoadError.RequestFailed(
                    adapterCode = error.code,
                    reason = error.message,
                ),
                logger
            )
        }

        override fun onAdLoaded(ad: RewardedAd) {
            // The ad is stored before the loaded notification, so a listener that checks isReady
            // in response already sees true.
            rewardedAd = ad
            logger.info(AdLoadedMessage(ad))
            this@GoogleAdManagerRewardedAdapter.notifyOnLoadedOrLog(logger = logger)
        }
    }

    /**
     * A fresh listener is created for each show and routes the SDK's reward event through
     * handleUserEarnedReward.
     */
    private fun createEarnRewardListener() = OnUserEarnedRewardListener { item: RewardItem ->
        handleUserEarnedReward(item)
    }

    private fun handleUserEarnedReward(item: RewardItem) {
        logger.debug(EarnRewardMessage)
        notifyOnEarnRewardOrLog(logger)
    }

    /**
     * Built anew for each show; every override logs one fixed or SDK-derived message and then
     * calls the corresponding notify helper on the adapter.
     */
    private fun createFullScreenCallback(): FullScreenContentCallback =
        object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logger.debug(AdClickedMessage)
                this@GoogleAdManagerRewardedAdapter.notifyOnClickedOrLog(logger)
            }

            override fun onAdDismissedFullScreenContent() {
                logger.debug(DismissedMessage)
                this@GoogleAdManagerRewardedAdapter.notifyOnDismissedOrLog(logger)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                logger.error(FailedToShowMessage(error))
                // Only the SDK error code is passed into the show error; the message reaches only
                // the error log.
                this@GoogleAdManagerRewardedAdapter.notifyOnFailedToShowOrLog(
                    AdapterShowError.ShowFailed(adapterCode = error.code),
                    logger
                )
            }

            override fun onAdImpression() {
                logger.debug(ImpressionMessage)
                this@GoogleAdManagerRewardedAdapter.notifyOnNetworkImpressionOrLog(logger)
            }

            override fun onAdShowedFullScreenContent() {
                logger.debug(ShowedMessage)
                this@GoogleAdManagerRewardedAdapter.notifyOnShowedOrLog(logger)
            }
        }

    /**
     * also logs the computed result and returns it unchanged.
     */
    override fun isReady(): Boolean = (rewardedAd != null).also {
        logger.debug(IsReadyMessage(it))
    }

    override fun onDestroy() {
        logger.debug(DestroyMessage)
        // After this, isReady returns false and onShowed becomes a no-op until another load
        // succeeds.
        rewardedAd = null
    }

    override fun onLoad() {
        logger.debug(LoadMessage)
        // Builder steps run in order: custom targeting first, then the request agent taken from
        // mediationName, then consent, which receives the weak activity reference.
        val adRequest = AdManagerAdRequest.Builder().addCustomTargeting(loadParams.customTargeting)
            .setRequestAgent(loadParams.mediationName)
            .addConsent(activityRef, loadParams.consent)
            .build()
        // Returns immediately; the outcome arrives later through the load callback, which is the
        // only place rewardedAd gets assigned.
        RewardedAd.load(
            context,
            loadParams.adunitId,
            adRequest,
            createLoadCallback()
        )
    }

    override fun onShowed(activity: Activity) {
        logger.debug(ShowMessage)
        // The callback is attached before show so that showed and impression events raised during
        // show are delivered; when no ad is held, both safe calls are skipped and no show failure
        // is reported.
        rewardedAd?.fullScreenContentCallback = createFullScreenCallback()
        rewardedAd?.show(activity, createEarnRewardListener())
    }

    /**
     * Captures the result so the log text can be built when invoked.
     */
    private class IsReadyMessage(private val isReady: Boolean) : () -> String {
        override fun invoke(): String = "Adapter isReady() called - Result $isReady"
    }

    private object DestroyMessage : () -> String {
        override fun invoke(): String = "Adapter destroy() called"
    }

    private object LoadMessage : () -> String {
        override fun invoke(): String = "Adapter load() called"
    }

    private object ShowMessage : () -> String {
        override fun invoke(): String = "Adapter show() called"
    }

    private object EarnRewardMessage : () -> String {
        override fun invoke(): String = "onUserEarnedReward"
    }

    /**
     * Keeps the adapter so loadParams is read when the message is invoked rather than when the
     * error arrives.
     */
    private class FailedToLoadMessage(
        private val error: LoadAdError,
        private val adapter: GoogleAdManagerRewardedAdapter,
    ) : () -> String {
        override fun invoke(): String = buildAdFailedToLoadMessage(
            error = error,
            params = adapter.loadParams,
        )
    }

    /**
     * responseInfo is read from the ad only when the message is invoked.
     */
    private class AdLoadedMessage(private val ad: RewardedAd) : () -> String {
        override fun invoke(): String = buildOnAdLoadedMessage(
            responseInfo = ad.responseInfo
        )
    }

    private object AdClickedMessage : () -> String {
        override fun invoke(): String = "onAdClicked"
    }

    private object DismissedMessage : () -> String {
        override fun invoke(): String = "onAdDismissedFullScreenContent"
    }

    /**
     * Wraps the SDK show error for the error-level log, formatted by the shared message builder.
     */
    private class FailedToShowMessage(private val error: AdError) : () -> String {
        override fun invoke(): String = buildOnAdFailedToShowFullScreenContentMessage(
            error = error,
        )
    }

    private object ImpressionMessage : () -> String {
        override fun invoke(): String = "onAdImpression"
    }

    private object ShowedMessage : () -> String {
        override fun invoke(): String = "onAdShowedFullScreenContent"
    }
}
