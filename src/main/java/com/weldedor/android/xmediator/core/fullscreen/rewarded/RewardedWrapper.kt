/*
 * Adapts a Rewarded ad to FullscreenWrapper. Its construction-time listener forwards ad events,
 * tagged with placementId, to the auto-loading listener and the event notifier. It adds a reward
 * event that an interstitial does not have. Lifecycle calls (show, load, isReady, destroy)
 * delegate directly to the wrapped ad.
 */
package com.weldedor.android.xmediator.core.fullscreen.rewarded

import android.app.Activity
import com.drabenex.xmediator.core.api.Rewarded
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.weldedor.android.xmediator.core.api.RewardedAds
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingFullscreenListener
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier
import com.weldedor.android.xmediator.core.fullscreen.FullscreenWrapper
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifierKt

internal class RewardedWrapper(
    placementId: String,
    autoLoadingFullscreenListener: AutoLoadingFullscreenListener,
    eventNotifier: FullscreenEventNotifier<RewardedAds.Listener>,
    private val ad: Rewarded,
) : FullscreenWrapper<Rewarded> {

    init {
        // Registered in init, so every load started through this wrapper is already observed.
        ad.setListener(object : Rewarded.Listener {
            override fun onImpression(impressionData: ImpressionData) {
                eventNotifier.onImpression(impressionData)
            }

            override fun onClicked() {
                eventNotifier.onClicked(placementId)
            }

            override fun onEarnedReward() {
                // Rewards go only to the notifier, through a top-level function that takes the
                // notifier as its first argument. The auto-loading listener does not hear of
                // rewards.
                FullscreenEventNotifierKt.onEarnedReward(eventNotifier, placementId)
            }

            override fun onLoaded(loadResult: LoadResult) {
                // The auto-loading listener is told of a load before the notifier.
                autoLoadingFullscreenListener.onLoaded(loadResult)
                eventNotifier.onLoaded(placementId, loadResult)
            }

            override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
                // Load failures go only to the auto-loading listener. The load error and partial
                // result are dropped here.
                autoLoadingFullscreenListener.onFailedToLoad()
            }

            override fun onShowed() {
                eventNotifier.onShowed(placementId)
            }

            override fun onFailedToShow(showError: ShowError) {
                // For show failures and dismissals, both receivers are called, with the
                // auto-loading listener first.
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
