/*
 * Loads an ironSource demand-only banner for one instance id and passes the SDK's banner callbacks
 * to the mediation load and show listeners. A companion set of instance ids, shared by every
 * banner adapter, stops two adapters from loading the same instance at the same time. load claims
 * the id, creates the banner layout, attaches the callback object, exposes the layout as view and
 * then requests the ad. destroy releases the id only if this adapter claimed it, and detaches the
 * callbacks. Callbacks that arrive while a listener is null are dropped.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

internal class IronSourceBannerAdapter(
    private val activityReference: WeakReference<Activity>,
    private val loadParams: IronSourceLoadParams,
    private val bannerSize: BannerSize
) : BannerAdapter {

    companion object {
        /**
         * Holds the instance ids that a live banner adapter has claimed in load and not yet
         * released in destroy.
         */
        internal val adunitsInUse = HashSet<String>()
    }

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null
    override var view: View? = null
    override var networkImpressionAware: Boolean = false
    private var bannerLayout: ISDemandOnlyBannerLayout? = null
    /**
     * Set only when this adapter added the id to adunitsInUse, so destroy never removes an id
     * claimed by another adapter.
     */
    private var loadedByAdapter = false

    private val demandOnlyListener = object : ISDemandOnlyBannerListener {

        override fun onBannerAdLoaded(instanceId: String?) {
            XMediatorLogger.info(Category.ironSource) { "onLoad" }
            loadListener?.onLoaded()
        }

        // When the SDK passes a null error, the code and the reason go through as null.
        override fun onBannerAdLoadFailed(instanceId: String?, ironSourceError: IronSourceError?) {
            XMediatorLogger.info(Category.ironSource) { "onFailedToLoad ${ironSourceError?.errorCode}" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adapterCode = ironSourceError?.errorCode,
                    reason = ironSourceError?.errorMessage
                )
            )
        }

        override fun onBannerAdClicked(instanceId: String?) {
            XMediatorLogger.debug(Category.ironSource) { "onClicked" }
            showListener?.onClicked()
        }

        override fun onBannerAdShown(instanceId: String?) {
            showListener?.onShowed()
        }

        override fun onBannerAdLeftApplication(instanceId: String?) {
            XMediatorLogger.info(Category.ironSource) { "onBannerAdLeftApplication" }
        }
    }

    override fun destroy() {
        XMediatorLogger.info(Category.ironSource) { "onDestroy" }
        if (loadedByAdapter) {
            adunitsInUse.remove(loadParams.instanceId)
        }
        // Clearing the flag makes a second destroy leave the shared set alone.
        loadedByAdapter = false
        // Detaching the callback object stops later SDK callbacks from reaching this adapter's
        // listeners.
        bannerLayout?.removeBannerListener()
        bannerLayout = null
    }

    override fun load() {
        XMediatorLogger.debug(Category.ironSource) { "onLoad" }
        // If the activity has been garbage collected, the load fails before any id is claimed, so
        // nothing needs releasing.
        val activity = activityReference.get() ?: run {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = "MISSING_ACTIVITY"
                )
            )
            return
        }
        // For example, if two adapters both use instance "X", the first one claims it and loads.
        // The second gets ALREADY_LOADED until the first is destroyed.
        if (!adunitsInUse.contains(loadParams.instanceId)) {
            loadedByAdapter = true
            adunitsInUse += loadParams.instanceId
            bannerLayout = IronSource.createBannerForDemandOnly(activity, bannerSize.toIronSourceBannerSize())
            bannerLayout?.setBannerDemandOnlyListener(demandOnlyListener)
            view = bannerLayout

            // A non-null payload selects the ad-markup load, and a null payload selects the plain
            // instance load.
            loadParams.payload?.let {
                XMediatorLogger.debug(Category.ironSource) { "cargando payload: ${loadParams.payload}" }
                IronSource.loadISDemandOnlyBannerWithAdm(activity, bannerLayout, loadParams.instanceId, it)
            } ?: run {
                XMediatorLogger.debug(Category.ironSource) { "cargando sin payload" }
                IronSource.loadISDemandOnlyBanner(activity, bannerLayout, loadParams.instanceId)
            }
        } else {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = "ALREADY_LOADED"
                )
            )
        }
    }

    /**
     * Phone and Mrec map to the SDK's fixed banner sizes. Tablet builds a custom size from its own
     * width and height.
     */
    private fun BannerSize.toIronSourceBannerSize() = when (this) {
        BannerSize.Phone -> ISBannerSize.BANNER
        BannerSize.Mrec -> ISBannerSize.RECTANGLE
        BannerSize.Tablet -> ISBannerSize(this.width, this.height)
    }
}
