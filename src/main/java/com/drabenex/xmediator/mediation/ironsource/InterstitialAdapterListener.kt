package com.drabenex.xmediator.mediation.ironsource

import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Demand-only interstitial events of one instance id, as IronSourceInterstitialManager forwards
 * them to the adapter registered for that id.
 */
interface InterstitialAdapterListener {
    fun onInterstitialAdReady(instanceId: String)

    fun onInterstitialAdLoadFailed(instanceId: String, ironSourceError: IronSourceError)

    fun onInterstitialAdOpened(instanceId: String)

    fun onInterstitialAdClosed(instanceId: String)

    fun onInterstitialAdShowFailed(instanceId: String, ironSourceError: IronSourceError)

    fun onInterstitialAdClicked(instanceId: String)
}
