/*
 * Adapts an Interstitial ad to FullscreenWrapper. At construction it installs a listener that
 * forwards each ad event, tagged with placementId, to the auto-loading listener, the event
 * notifier, or both. Lifecycle calls (show, load, isReady, destroy) pass straight through to the
 * wrapped ad.
 */
package com.weldedor.android.xmediator.core.fullscreen.interstitial

import android.app.Activity
import com.drabenex.xmediator.core.api.Interstitial
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.InterstitialAds
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingFullscreenListener
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper

internal class InterstitialWrapper(
    placementId: String,
    autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    eventNotifier: FullscreenEventNotifier<InterstitialAds.Listener>,
    private val ad: Interstitial,
) : FullscreenWrapper<Interstitial> {

    init {
        // Set in init, so events from any load started through this wrapper are already routed.
        ad.setListener(object : Interstitial.Listener {
            // Impressions go to the notifier without the placementId, only the impression data.
            override fun onImpression(impressionData: ImpressionData) {
                eventNotifier.onImpression(impressionData)
            }

            override fun onClicked() {
                eventNotifier.onClicked(placementId)
            }

            override fun onLoaded(loadResult: LoadResult) {
                // The auto-loading listener hears of a load before the notifier reports it.
                autoLoadingFullscreenListener.onLoaded(loadResult)
                eventNotifier.onLoaded(placementId, loadResult)
            }

            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                // Load failures reach only the auto-loading listener. The error and any partial
                // result are not passed to the notifier.
                autoLoadingFullscreenListener.onFailedToLoad()
            }

            override fun onShowed() {
                eventNotifier.onShowed(placementId)
            }

            override fun onFailedToShow(showError: ShowError) {
                // Show failures and dismissals reach both receivers, with the auto-loading
                // listener first.
                autoLoadingFullscreenListener.onFailedToShow()
                eventNotifier.onFailedToShow(placementId, showError)
            }

            override fun onDismissed() {
                autoLoadingFullscreenListener.onDismissed()
                eventNotifier.onDismissed(placementId)
            }
        })
    }

    /**
     * Each remaining member only delegates to the wrapped ad.
     */
    override fun getAd() = ad
    override fun show(activity: Activity) = ad.show(activity)
    override fun load() = ad.load()
    override fun isReady() = ad.isReady()
    override fun destroy() = ad.destroy()
}
