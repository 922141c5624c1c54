package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK has one demand-only rewarded video listener for the whole process. This object is that
 * listener and hands each event to the adapter registered for its instance id. Events for an id
 * with no adapter are only logged.
 */
object IronSourceRewardedManager : ISDemandOnlyRewardedVideoListener {

    private val adapters = ConcurrentHashMap<String, RewardedAdapterListener>()

    /**
     * False when another listener already holds the instance id.
     */
    fun registerAdapter(instanceId: String, listener: RewardedAdapterListener): Boolean {
        val holder = adapters.putIfAbsent(instanceId, listener)
        return holder == null || holder === listener
    }

    /**
     * Removes the entry only when it belongs to this listener, so a refused adapter cannot free an
     * id another adapter holds.
     */
    fun unregisterAdapter(instanceId: String, listener: RewardedAdapterListener) {
        adapters.remove(instanceId, listener)
    }

    private fun adapterFor(instanceId: String, event: String): RewardedAdapterListener? =
        adapters[instanceId].also {
            if (it == null) XMediatorLogger.debug(Category.ironSource) { "$event for unregistered instance $instanceId" }
        }

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        adapterFor(instanceId, "onRewardedVideoAdLoadSuccess")?.onRewardedVideoAdLoadSuccess(instanceId)
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
        adapterFor(instanceId, "onRewardedVideoAdLoadFailed")?.onRewardedVideoAdLoadFailed(instanceId, ironSourceError)
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        adapterFor(instanceId, "onRewardedVideoAdOpened")?.onRewardedVideoAdOpened(instanceId)
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        adapterFor(instanceId, "onRewardedVideoAdClosed")?.onRewardedVideoAdClosed(instanceId)
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
        adapterFor(instanceId, "onRewardedVideoAdShowFailed")?.onRewardedVideoAdShowFailed(instanceId, ironSourceError)
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        adapterFor(instanceId, "onRewardedVideoAdClicked")?.onRewardedVideoAdClicked(instanceId)
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
        adapterFor(instanceId, "onRewardedVideoAdRewarded")?.onRewardedVideoAdRewarded(instanceId)
    }
}
