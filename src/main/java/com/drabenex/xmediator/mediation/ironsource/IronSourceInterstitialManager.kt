package com.drabenex.xmediator.mediation.ironsource

import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import java.util.concurrent.ConcurrentHashMap

/**
 * The SDK has one demand-only interstitial listener for the whole process. This object is that
 * listener and hands each event to the adapter registered for its instance id. Events for an id
 * with no adapter are only logged.
 */
object IronSourceInterstitialManager : ISDemandOnlyInterstitialListener {

    private val adapters = ConcurrentHashMap<String, InterstitialAdapterListener>()

    /**
     * False when another listener already holds the instance id.
     */
    fun registerAdapter(instanceId: String, listener: InterstitialAdapterListener): Boolean {
        val holder = adapters.putIfAbsent(instanceId, listener)
        return holder == null || holder === listener
    }

    /**
     * Removes the entry only when it belongs to this listener, so a refused adapter cannot free an
     * id another adapter holds.
     */
    fun unregisterAdapter(instanceId: String, listener: InterstitialAdapterListener) {
        adapters.remove(instanceId, listener)
    }

    private fun adapterFor(instanceId: String, event: String): InterstitialAdapterListener? =
        adapters[instanceId].also {
            if (it == null) XMediatorLogger.debug(Category.ironSource) { "$event for unregistered instance $instanceId" }
        }

    override fun onInterstitialAdReady(instanceId: String) {
        adapterFor(instanceId, "onInterstitialAdReady")?.onInterstitialAdReady(instanceId)
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
        adapterFor(instanceId, "onInterstitialAdLoadFailed")?.onInterstitialAdLoadFailed(instanceId, ironSourceError)
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        adapterFor(instanceId, "onInterstitialAdOpened")?.onInterstitialAdOpened(instanceId)
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        adapterFor(instanceId, "onInterstitialAdClosed")?.onInterstitialAdClosed(instanceId)
    }

    override fun onInterstitialAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
        adapterFor(instanceId, "onInterstitialAdShowFailed")?.onInterstitialAdShowFailed(instanceId, ironSourceError)
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        adapterFor(instanceId, "onInterstitialAdClicked")?.onInterstitialAdClicked(instanceId)
    }
}
