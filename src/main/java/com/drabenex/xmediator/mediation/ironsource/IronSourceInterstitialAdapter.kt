/*
 * Loads and shows an ironSource demand-only interstitial for one instance id, passing the SDK's
 * callbacks through an inner Listener to the base class's load and show listeners. Routing goes
 * through IronSourceInterstitialManager. onLoad registers the listener under the instance id and
 * requests an ad only when registration returns true; otherwise it reports ALREADY_LOADED.
 * onDestroy unregisters the same listener. Showing and the ready check ask the SDK by instance id.
 */
package com.drabenex.xmediator.mediation.ironsource

import android.app.Activity
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import java.lang.ref.WeakReference

class IronSourceInterstitialAdapter(
    private val activityReference: WeakReference<Activity>,
    val loadParams: IronSourceLoadParams,
) : InterstitialAdapter() {

    /**
     * One Listener is kept as a field so that the same object is given to both registerAdapter and
     * unregisterAdapter.
     */
    private val listener = Listener()

    inner class Listener : InterstitialAdapterListener {

        override fun onInterstitialAdReady(instanceId: String) {
            loadListener?.onLoaded()
        }

        // Only the error code reaches the load listener; the message is only logged.
        override fun onInterstitialAdLoadFailed(instanceId: String, ironSourceError: IronSourceError) {
            XMediatorLogger.info(Category.ironSource) { "onInterstitialAdLoadFailed: ${ironSourceError.errorMessage} - $loadParams" }
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    adapterCode = ironSourceError.errorCode
                )
            )
        }

        override fun onInterstitialAdClicked(instanceId: String) {
            showListener?.onClicked()
        }

        override fun onInterstitialAdOpened(instanceId: String) {
            showListener?.onShowed()
        }

        override fun onInterstitialAdClosed(instanceId: String) {
            showListener?.onDismissed()
        }

        override fun onInterstitialAdShowFailed(instanceId: String, ironSourceError: IronSourceError) {
            XMediatorLogger.warning(Category.ironSource) { "onInterstitialAdShowFailed: ${ironSourceError.errorMessage} - $loadParams" }
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(
                    adapterCode = ironSourceError.errorCode
                )
            )
        }
    }

    override fun onLoad() {
        // A collected activity fails the load before anything is registered with the manager.
        val activity = activityReference.get() ?: run {
            loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = "MISSING_ACTIVITY"
                )
            )
            return
        }
        when (IronSourceInterstitialManager.registerAdapter(loadParams.instanceId, listener)) {
            // Registration succeeded, so a non-null payload loads by ad markup and a null payload
            // loads by instance id alone.
            true -> loadParams.payload?.let {
                IronSource.loadISDemandOnlyInterstitialWithAdm(activity, loadParams.instanceId, it)
            } ?: run {
                IronSource.loadISDemandOnlyInterstitial(activity, loadParams.instanceId)
            }
            false -> loadListener?.onFailedToLoad(
                AdapterLoadError.RequestFailed(
                    errorName = "ALREADY_LOADED"
                )
            )
        }
    }

    /**
     * The result of the show comes back through the Listener callbacks (opened, show failed,
     * closed), not as a return value.
     */
    override fun onShowed(activity: Activity) {
        IronSource.showISDemandOnlyInterstitial(loadParams.instanceId)
    }

    /**
     * Readiness comes from the SDK's state for this instance id, not from any flag kept here.
     */
    override fun isReady() = IronSource.isISDemandOnlyInterstitialReady(loadParams.instanceId)

    override fun onDestroy() {
        IronSourceInterstitialManager.unregisterAdapter(loadParams.instanceId, listener)
    }
}
