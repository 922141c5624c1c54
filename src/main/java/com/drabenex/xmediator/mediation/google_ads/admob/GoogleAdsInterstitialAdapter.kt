/*
 * Bridges the Google Mobile Ads interstitial format into the mediation InterstitialAdapter
 * contract. A load first asks AdRequestResolver for an AdRequest. A resolver error is reported as
 * a load failure, while success starts InterstitialAd.load with a callback that either stores the
 * returned ad or converts the SDK error. The stored ad is the only shared state: isReady reports
 * whether it is present, show attaches a full-screen callback and displays it, and destroy clears
 * it. Each SDK event is forwarded through the notify...OrLog helpers together with the logger.
 */
package com.drabenex.xmediator.mediation.google_ads.admob

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.google_ads.AdRequestResolver
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdFailedToShowFullScreenContentMessage
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdLoadedMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToLoadOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToShowOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnLoadedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class GoogleAdsInterstitialAdapter(
    private val loadParams: GoogleLoadParams,
    private val context: Context,
    private val logger: GoogleLogger,
    private val adRequestResolver: AdRequestResolver,
) : InterstitialAdapter() {

    /**
     * Set only by a successful load callback and cleared only by onDestroy. Showing does not clear
     * it, so isReady stays true after the ad has been shown or dismissed.
     */
    private var loadedAd: InterstitialAd? = null

    override fun onLoad() {
        logger.debug { "Adapter load() called" }

        // The resolver delivers its result through the lambda, so the SDK load starts only after
        // the request is resolved. A resolver error never reaches the SDK.
        adRequestResolver.resolve { request ->
            when (request) {
                is Either.Error -> notifyOnFailedToLoadOrLog(request.error, logger)
                is Either.Success -> {
                    InterstitialAd.load(
                        /* context = */ context,
                        /* adUnitId = */ loadParams.adunitId,
                        /* adRequest = */ request.value,
                        /* loadCallback = */ createLoadCallback()
                    )
                }
            }
        }
    }

    /**
     * A new callback object is built for each load call, so each SDK load reports through its own
     * instance.
     */
    private fun createLoadCallback() = object : InterstitialAdLoadCallback() {
        override fun onAdFailedToLoad(error: LoadAdError) {
            logger.info { buildAdFailedToLoadMessage(error, loadParams) }
            // The SDK's numeric code and message are both copied into the mediation error.
            val mediationError = AdapterLoadError.RequestFailed(error.code, reason = error.message)
            notifyOnFailedToLoadOrLog(mediationError, logger)
        }

        override fun onAdLoaded(ad: InterstitialAd) {
            // The ad is stored before listeners are notified, so a listener that checks isReady or
            // calls show from onLoaded already sees it.
            loadedAd = ad
            logger.info { buildOnAdLoadedMessage(ad.responseInfo) }
            notifyOnLoadedOrLog(logger = logger)
        }
    }

    override fun onShowed(activity: Activity) {
        logger.debug { "Adapter show() called" }
        // With no loaded ad this does nothing, and no show failure is reported.
        loadedAd?.let { ad ->
            ad.fullScreenContentCallback = createFullScreenCallback()
            ad.show(activity)
        }
    }

    private fun createFullScreenCallback() = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            logger.debug { "onAdClicked" }
            notifyOnClickedOrLog(logger)
        }

        override fun onAdDismissedFullScreenContent() {
            logger.debug { "onAdDismissedFullScreenContent" }
            notifyOnDismissedOrLog(logger)
        }

        override fun onAdFailedToShowFullScreenContent(error: AdError) {
            logger.error { buildOnAdFailedToShowFullScreenContentMessage(error) }
            // Only the SDK error code is carried over. The message appears only in the error log
            // above.
            val mediationError = AdapterShowError.ShowFailed(error.code)
            notifyOnFailedToShowOrLog(mediationError, logger)
        }

        override fun onAdImpression() {
            logger.debug { "onAdImpression" }
            notifyOnNetworkImpressionOrLog(logger)
        }

        override fun onAdShowedFullScreenContent() {
            logger.debug { "onAdShowedFullScreenContent" }
            notifyOnShowedOrLog(logger)
        }
    }

    override fun isReady(): Boolean {
        val isAdReady = loadedAd != null
        logger.debug { "Adapter isReady() called - Result: $isAdReady" }
        return isAdReady
    }

    override fun onDestroy() {
        logger.debug { "Adapter destroy() called" }
        // Dropping the reference makes isReady return false and makes a later show do nothing
        // until another load succeeds.
        loadedAd = null
    }
}
