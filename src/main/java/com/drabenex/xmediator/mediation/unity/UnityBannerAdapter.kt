/*
 * Loads a Unity Ads banner for a placement and exposes it as the mediation's banner view. `load`
 * builds a `BannerView` sized from the requested `BannerSize`, attaches the listener, publishes it
 * as `view` and only then starts loading. Listener callbacks turn load failure, load success and
 * clicks into calls on the mediation's load and show listeners. `destroy` releases the banner.
 */
package com.drabenex.xmediator.mediation.unity

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.unity.utils.unity
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize
import java.lang.ref.WeakReference

class UnityBannerAdapter(
    private val bannerSize: BannerSize,
    private val loadParams: UnityLoadParams,
    private val activityReference: WeakReference<Activity>
) : BannerAdapter {

    override var loadListener: LoadableListener? = null
    override var view: View? = null
    override var showListener: AdapterShowListener? = null
    override var networkImpressionAware = false
    private var bannerView: BannerView? = null
    private val bannerListener = object : BannerView.Listener() {
        override fun onBannerFailedToLoad(view: BannerView?, errorInfo: BannerErrorInfo) {
            XMediatorLogger.warning(Category.unity) { "onBannerFailedToLoad: ${errorInfo.errorMessage} " }
            // The ordinal of Unity's error code enum serves as the numeric code, together with
            // Unity's message.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(errorInfo.errorCode.ordinal, errorInfo.errorMessage))
        }

        override fun onBannerLoaded(bannerAdView: BannerView) {
            loadListener?.onLoaded()
        }

        override fun onBannerClick(view: BannerView?) {
            showListener?.onClicked()
        }
    }

    override fun destroy() {
        bannerView?.destroy()
        // Clearing the field makes a second `destroy` call do nothing, because the safe call skips
        // a null view.
        bannerView = null
    }

    override fun load() {
        val activity = activityReference.get()
        if (activity == null)
            // With no live activity, no `BannerView` is created and `view` keeps its previous
            // value.
            loadListener?.onFailedToLoad(AdapterLoadError.RequestFailed(null, "MISSING_ACTIVITY"))
        else {
            bannerView = BannerView(activity, loadParams.placementId, createBannerSize())
            // The listener is attached before `load()` so that early success or failure callbacks
            // still reach `loadListener`.
            bannerView?.setListener(bannerListener)
            // `view` is set before loading finishes, so it is non-null even if the load later
            // fails.
            view = bannerView
            bannerView?.load()
        }
    }

    /**
     * Width and height are passed to Unity unchanged. For example, a 320 by 50 `BannerSize`
     * becomes `UnityBannerSize(320, 50)`.
     */
    private fun createBannerSize(): UnityBannerSize = UnityBannerSize(bannerSize.width, bannerSize.height)
}
