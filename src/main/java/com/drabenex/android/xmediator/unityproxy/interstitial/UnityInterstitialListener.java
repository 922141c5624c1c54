package com.drabenex.android.xmediator.unityproxy.interstitial;

import com.drabenex.android.xmediator.unityproxy.listeners.UnityLoadListener;
import com.drabenex.android.xmediator.unityproxy.listeners.UnityShowListener;

/**
 * Implemented by Unity to receive the load and show callbacks of one interstitial.
 */
public interface UnityInterstitialListener extends UnityLoadListener, UnityShowListener {
}
