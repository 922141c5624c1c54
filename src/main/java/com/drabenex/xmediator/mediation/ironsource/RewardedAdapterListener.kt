package com.drabenex.xmediator.mediation.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Demand-only rewarded video events of one instance id, as IronSourceRewardedManager forwards them
 * to the adapter registered for that id.
 */
interface RewardedAdapterListener {
    fun onRewardedVideoAdLoadSuccess(instanceId: String)

    fun onRewardedVideoAdLoadFailed(instanceId: String, ironSourceError: IronSourceError)

    fun onRewardedVideoAdOpened(instanceId: String)

    fun onRewardedVideoAdClosed(instanceId: String)

    fun onRewardedVideoAdShowFailed(instanceId: String, ironSourceError: IronSourceError)

    fun onRewardedVideoAdClicked(instanceId: String)

    fun onRewardedVideoAdRewarded(instanceId: String)
}
