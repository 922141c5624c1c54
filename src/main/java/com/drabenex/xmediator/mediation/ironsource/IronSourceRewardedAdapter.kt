/*
 * Connects IronSource's demand-only rewarded video calls to the mediation's `RewardedAdapter`. On
 * load, the adapter registers its `Listener` with `IronSourceRewardedManager` under the instance
 * id. It then asks IronSource to load the ad, passing the payload as ad markup when there is one.
 * `Listener` callbacks pass IronSource's load, show, click and reward events on to the adapter's
 * load, show and reward listeners. Showing and readiness are passed straight to IronSource, keyed
 * only by instance id, and `onDestroy` unregisters the same listener object.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

class IronSourceRewardedAdapter(
    activityWeakReference: WeakReference<Activity>,
    loadParams: IronSourceLoadParams
) : RewardedAdapter() {

    private val activityReference = activityWeakReference
    private val loadParams = loadParams
    /**
     * A single `Listener` instance is kept so that the object unregistered in `onDestroy` is the
     * same one registered in `onLoad`.
     */
    private val listener = Listener()

    inner class Listener : RewardedAdapterListener {
        override fun onRewardedVideoAdClicked(instanceId: String) {
            showListener?.onClicked()
        }

        override fun onRewardedVideoAdClosed(instanceId: String) {
            showListener?.onDismissed()
        }

        override fun onRewardedVideoAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
            // `loadParams` is a data class, so its `toString` puts both the instance id and the
            // payload into this log line.
            XMediatorLogger.warning(Category.ironSource) { "onRewardedVideoAdLoadFailed: ${ironSourceError.errorMessage} - $loadParams" }
            // IronSource's numeric error code is passed on as the request failure code.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(ironSourceError.errorCode))
        }

        override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
            loadListener?.onLoaded()
        }

        override fun onRewardedVideoAdOpened(instanceId: String) {
            showListener?.onShowed()
        }

        override fun onRewardedVideoAdRewarded(instanceId: String) {
            rewardListener?.onEarnReward()
        }

        override fun onRewardedVideoAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
            XMediatorLogger.warning(Category.ironSource) { "onRewardedVideoAdShowFailed: ${ironSourceError.errorMessage} - $loadParams" }
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(ironSourceError.errorCode))
        }
    }

    override fun onDestroy() {
        IronSourceRewardedManager.unregisterAdapter(loadParams.instanceId, listener)
    }

    override fun onLoad() {
        val activity = activityReference.get()
        if (activity == null)
            // If the activity has been garbage collected, the load fails at once, before any
            // registration or IronSource call.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, "MISSING_ACTIVITY"))
        else
            // Only one adapter may listen for a given instance id at a time
            if (IronSourceRewardedManager.registerAdapter(loadParams.instanceId, listener)) {
                // When a payload is present, the markup-based load is used. When it is null, `let`
                // is skipped and the elvis falls back to the plain load by instance id.
                loadParams.payload?.let {
                    IronSource.loadISDemandOnlyRewardedVideoWithAdm(
                        activity,
                        loadParams.instanceId,
                        loadParams.payload
                    )
                } ?: IronSource.loadISDemandOnlyRewardedVideo(activity, loadParams.instanceId)
            } else {
                // Registration was refused for this instance id, so nothing is loaded and the
                // request fails with "ALREADY_LOADED".
                loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, "ALREADY_LOADED"))
            }
    }

    override fun onShowed(activity: Activity) {
        IronSource.showISDemandOnlyRewardedVideo(loadParams.instanceId)
    }

    /**
     * Readiness is asked of IronSource for the instance id on each call, rather than tracked from
     * load callbacks.
     */
    override fun isReady(): Boolean {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(loadParams.instanceId)
    }
}
