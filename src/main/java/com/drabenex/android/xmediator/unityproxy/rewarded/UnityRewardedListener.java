package com.drabenex.android.xmediator.unityproxy.rewarded;

import com.drabenex.android.xmediator.unityproxy.listeners.UnityLoadListener;
import com.drabenex.android.xmediator.unityproxy.listeners.UnityShowListener;

/**
 * Implemented by Unity to receive the load and show callbacks of one rewarded ad, and its reward.
 */
public interface UnityRewardedListener extends UnityLoadListener, UnityShowListener {
    /**
     * The user earned the reward of the ad being shown.
     */
    void onEarnedReward();
}
