package com.weldedor.android.xmediator.unityproxy.banner

import android.view.View
import java.lang.ref.WeakReference

/**
 * Listens to layout passes of the Activity's root view and keeps the banner the last child of its
 * parent, so views added later cannot stay above it. The banner is held weakly, so the listener
 * left on the root view does not keep it alive.
 */
class BannerOnTopHierarchyLayoutChangeListener(bannerView: View) : View.OnLayoutChangeListener {

    private val bannerViewRef = WeakReference(bannerView)

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Runs on every layout pass, even when the bounds did not change.
        bannerViewRef.get()?.let { ensureIsOnTop(it) }
    }
}
