/*
 * Loads and shows a Google Ad Manager interstitial for the mediation layer and turns Google SDK
 * callbacks into the adapter's notify calls. onLoad builds an AdManagerAdRequest from loadParams
 * and starts an asynchronous load. A success stores the ad in loadedAd. isReady reports on that ad
 * and onShowed displays it. Before showing, onShowed attaches a full-screen callback so show-phase
 * events are forwarded, and onDestroy drops the stored ad.
 */
package com.drabenex.xmediator.mediation.google_ads.dfp

import android.app.Activity
import android.content.Context
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.mediation.google_ads.addConsent
import com.drabenex.xmediator.mediation.google_ads.addCustomTargeting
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
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.lang.ref.WeakReference

/**
 * activityRef is held weakly and used only when adding consent to the request. Showing uses the
 * Activity passed to onShowed.
 */
internal class GoogleAdManagerInterstitialAdapter(
    private val loadParams: GoogleLoadParams,
    private val context: Context,
    private val logger: GoogleLogger,
    private val activityRef: WeakReference<Activity>,
) : InterstitialAdapter() {

    /**
     * Set only in onAdLoaded and cleared in onDestroy. While it is null, isReady returns false and
     * onShowed does nothing.
     */
    private var loadedAd: InterstitialAd? = null

    /**
     * A getter rather than a stored value, so each access builds a new callback object and each
     * load gets its own instance.
     */
    private val loadCallback: InterstitialAdLoadCallback
        get() = object : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                logger.info { buildAdFailedToLoadMessage(loadAdError, loadParams) }
                // Both the SDK error code and its message are copied into the load error reported
                // upward.
                notifyOnFailedToLoadOrLog(
                    error = AdapterLoadError.RequestFailed(
                        adapterCode = loadAdError.code,
                        reason = loadAdError.message
                    ),
                    logger = logger
                )
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                // The ad is stored before notifying, so a listener that calls isReady from its
                // loaded handler already sees true.
                loadedAd = ad
                logger.info { buildOnAdLoadedMessage(ad.responseInfo) }
                notifyOnLoadedOrLog(logger = logger)
            }
        }

    /**
     * Like loadCallback, a new object is built on each access. It is attached only in onShowed.
     */
    private val presentCallback: FullScreenContentCallback
        get() = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                logger.debug { "onAdClicked" }
                notifyOnClickedOrLog(logger)
            }

            override fun onAdDismissedFullScreenContent() {
                logger.debug { "onAdDismissedFullScreenContent" }
                notifyOnDismissedOrLog(logger)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                logger.error { buildOnAdFailedToShowFullScreenContentMessage(adError) }
                // Only the SDK error code reaches the show error; the message goes to the log
                // alone.
                notifyOnFailedToShowOrLog(
                    error = AdapterShowError.ShowFailed(adapterCode = adError.code),
                    logger = logger
                )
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

    /**
     * The result only says whether an ad object is held, and the value is logged before it is
     * returned.
     */
    override fun isReady(): Boolean =
        (loadedAd != null).also { result -> logger.debug { "Adapter isReady() called - Result: $result" } }

    override fun onDestroy() {
        logger.debug { "Adapter destroy() called" }
        loadedAd = null
    }

    override fun onLoad() {
        logger.debug { "Adapter load() called" }
        // The request carries custom targeting, the mediation name as request agent, and consent
        // derived from the activity reference and loadParams.consent.
        val request = AdManagerAdRequest.Builder()
            .addCustomTargeting(loadParams.customTargeting)
            .setRequestAgent(loadParams.mediationName)
            .addConsent(activityRef, loadParams.consent)
            .build()
        // Returns at once, and the outcome arrives later through loadCallback.
        InterstitialAd.load(context, loadParams.adunitId, request, loadCallback)
    }

    override fun onShowed(activity: Activity) {
        logger.debug { "Adapter show() called" }
        // The callback is attached before show so that the showed and impression events are
        // delivered. Both safe calls skip silently when no ad is loaded.
        loadedAd?.fullScreenContentCallback = presentCallback
        loadedAd?.show(activity)
    }
}
