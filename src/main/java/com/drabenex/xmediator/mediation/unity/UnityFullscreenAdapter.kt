/*
 * Runs Unity Ads fullscreen ads for one placement through the `RewardedAdapter` contract. A
 * companion-level `PlacementsInUse` registry, shared by every instance, lets only one adapter
 * claim a placement at a time. `onLoad` claims the placement and calls `UnityAds.load`, and the
 * load listener sets the `loaded` flag that `isReady` reports. `onShowed` posts the show to the
 * main thread, and the show listener reports click, start, dismissal and failure, granting the
 * reward only on completion. `onDestroy` gives up the claim only if this instance holds it.
 */
package com.drabenex.xmediator.mediation.unity

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.unity.utils.PlacementsInUse
import com.drabenex.xmediator.mediation.unity.utils.unity
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityFullscreenAdapter(private val loadParams: UnityLoadParams) : RewardedAdapter() {

    /**
     * Set to true only by a successful load callback, and read by `isReady`.
     */
    private var loaded = false

    companion object {
        // Placements currently claimed by an adapter instance, shared across all instances
        private val placementsInUse = PlacementsInUse<UnityFullscreenAdapter>()

        /**
         * Lives in the companion but reads the given adapter's placement and show listener, so
         * each show reports back to that adapter.
         */
        private fun showAd(activity: Activity, adapter: UnityFullscreenAdapter) {
            UnityAds.show(
                activity,
                adapter.loadParams.placementId,
                adapter.unityShowListener
            )
        }
    }

    override fun onDestroy() {
        // The identity check stops an adapter from removing a claim that another instance now
        // holds on the same placement.
        if (placementsInUse.isSameInstance(loadParams.placementId, this))
            placementsInUse.remove(loadParams.placementId)
    }

    override fun onLoad() {
        // Any existing claim, including one held by this same instance, makes the load fail with
        // "ALREADY_LOADED".
        if (placementsInUse.isInUse(loadParams.placementId))
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, "ALREADY_LOADED"))
        else {
            // The placement is claimed before `UnityAds.load` is called, so a second adapter
            // loading before the callback arrives is already refused.
            placementsInUse.add(loadParams.placementId, this)
            UnityAds.load(loadParams.placementId, unityLoadListener)
        }
    }

    override fun onShowed(activity: Activity) {
        // Posting to the main looper runs `UnityAds.show` on the main thread, whatever thread
        // `onShowed` is called from.
        Handler(Looper.getMainLooper()).post {
            showAd(activity, this)
        }
    }

    override fun isReady(): Boolean = loaded

    private val unityLoadListener = object : IUnityAdsLoadListener {
        override fun onUnityAdsAdLoaded(placementId: String) {
            loaded = true
            loadListener?.onLoaded()
        }

        override fun onUnityAdsFailedToLoad(
            placementId: String,
            error: UnityAds.UnityAdsLoadError,
            message: String
        ) {
            XMediatorLogger.warning(Category.unity) { "onUnityAdsFailedToLoad: $placementId - ${error.name} - $message" }
            // Unity gives no numeric code here, so the failure carries a null code and the enum
            // name.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, error.name))
        }
    }

    private val unityShowListener = object : IUnityAdsShowListener {
        override fun onUnityAdsShowClick(placementId: String) {
            showListener?.onClicked()
        }

        override fun onUnityAdsShowComplete(
            placementId: String,
            state: UnityAds.UnityAdsShowCompletionState
        ) {
            // The reward is granted only for `COMPLETED`. Any other completion state still
            // dismisses the ad but gives no reward.
            if (state === UnityAds.UnityAdsShowCompletionState.COMPLETED)
                rewardListener?.onEarnReward()
            showListener?.onDismissed()
        }

        override fun onUnityAdsShowFailure(
            placementId: String,
            error: UnityAds.UnityAdsShowError,
            message: String
        ) {
            XMediatorLogger.warning(Category.unity) { "onUnityAdsShowFailure: $placementId - ${error.name} - $message" }
            // As with load failures, only the error's enum name is passed on, with no numeric
            // code.
            showListener?.onFailedToShow(AdapterShowError.ShowFailed(null, error.name))
        }

        override fun onUnityAdsShowStart(placementId: String) {
            showListener?.onShowed()
        }
    }
}
