package com.drabenex.xmediator.core.domain.rewarded

import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter

/**
 * A rewarded adapter is loaded, checked for readiness and shown like an interstitial one, and also
 * reports the earned reward to its rewardListener.
 */
abstract class RewardedAdapter : InterstitialAdapter() {
    var rewardListener: RewardListener? = null
}
