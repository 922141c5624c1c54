/*
 * Loads a Google Ad Manager banner for the mediation layer and relays its lifecycle events. load()
 * builds an AdManagerAdView sized from the BannerSize and attaches the shared listener. It then
 * sends a request carrying custom targeting, the request agent and consent, and exposes the view.
 * The listener's callbacks forward load, failure, impression, open and close events through the
 * notify helpers, each passing the logger. destroy() releases whatever view the latest load
 * created.
 */
package com.drabenex.xmediator.mediation.google_ads.dfp

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.mediation.google_ads.addConsent
import com.drabenex.xmediator.mediation.google_ads.addCustomTargeting
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.buildAdFailedToLoadMessage
import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdLoadedMessage
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnClickedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnDismissedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnFailedToLoadOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnLoadedOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnNetworkImpressionOrLog
import com.drabenex.xmediator.mediation.google_ads.utils.notifyOnShowedOrLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.lang.ref.WeakReference

class GoogleAdManagerBannerAdapter(
    private val bannerSize: BannerSize,
    private val loadParams: GoogleLoadParams,
    private val context: Context,
    private val logger: GoogleLogger,
    private val activityRef: WeakReference<Activity>,
) : BannerAdapter {

    /**
     * Replaced by each load(); it stays null until the first load, so destroy() before then does
     * nothing.
     */
    private var adView: AdManagerAdView? = null

    /**
     * One listener instance is reused across loads, and onAdLoaded reads the current adView to log
     * its response info.
     */
    private val adListener = object : AdListener() {
        override fun onAdClosed() {
            logger.debug { "onAdClosed" }
            notifyOnDismissedOrLog(logger)
        }

        // The Google error code and message are wrapped as a RequestFailed load error, so the
        // mediation layer receives the network's own reason.
        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
            logger.info { buildAdFailedToLoadMessage(loadAdError, loadParams) }
            notifyOnFailedToLoadOrLog(
                AdapterLoadError.RequestFailed(loadAdError.code, reason = loadAdError.message),
                logger
            )
        }

        override fun onAdImpression() {
            logger.debug { "onAdImpression" }
            notifyOnNetworkImpressionOrLog(logger)
        }

        override fun onAdLoaded() {
            logger.info { buildOnAdLoadedMessage(adView?.responseInfo) }
            notifyOnLoadedOrLog(logger = logger)
        }

        // An opened banner is reported as a click first and then as a show, in that order.
        override fun onAdOpened() {
            logger.debug { "onAdOpened" }
            notifyOnClickedOrLog(logger)
            notifyOnShowedOrLog(logger)
        }
    }

    /**
     * Maps the mediation size onto fixed Google sizes: Phone becomes the 320x50 banner, Tablet the
     * 728x90 leaderboard and Mrec the 300x250 rectangle.
     */
    private fun toAdSize(): AdSize =
        when (bannerSize) {
            BannerSize.Phone -> AdSize.BANNER
            BannerSize.Tablet -> AdSize.LEADERBOARD
            BannerSize.Mrec -> AdSize.MEDIUM_RECTANGLE
        }

    override fun destroy() {
        logger.debug { "Adapter destroy() called" }
        adView?.destroy()
    }

    override fun load() {
        logger.debug { "Adapter load() called" }
        // The trailing also block runs outside the view's receiver scope, so there adListener
        // names the adapter's listener object, and that is what gets attached to the view.
        adView = AdManagerAdView(context).apply {
            setAdSizes(toAdSize())
            adUnitId = loadParams.adunitId
            adListener = this.adListener
            // Blocking descendant focus keeps the banner's child views from taking focus.
            if (loadParams.blockDescendantsFocusability) {
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            }
        }.also { it.adListener = adListener }

        // The request agent is set from the mediation name, and consent is added using the weakly
        // held activity.
        val request = AdManagerAdRequest.Builder()
            .addCustomTargeting(loadParams.customTargeting)
            .setRequestAgent(loadParams.mediationName)
            .addConsent(activityRef, loadParams.consent)
            .build()

        adView?.loadAd(request)
        // view is set right after loadAd returns, before the loaded callback fires, so it is
        // non-null while loading is still pending.
        view = adView
    }

    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var loadListener: LoadableListener? = null

    /**
     * Impressions are reported from the network's onAdImpression callback.
     */
    override var networkImpressionAware: Boolean = true
}
