/*
 * Wraps a core interstitial for a Unity host. Each public call is posted as a block to the
 * main-thread executor, and the core instance lives in a lateinit field. That field is assigned
 * only by create's block, so show, load and destroy need that block to have run first. Core
 * listener events go through an inner forwarder, which converts them to DTOs and hands them to the
 * host listener through the background executor.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.android.xmediator.unityproxy.initialize.XMediatorSdkProxy
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor

/**
 * The class counts many small functions because each listener callback is forwarded separately.
 */
@Suppress("TooManyFunctions")
internal class Interstitial(
    private val mainThreadExecutor: Executor = MainThreadExecutor.INSTANCE,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor.INSTANCE
) {

    /**
     * Reading this before create's main-thread block has run throws
     * UninitializedPropertyAccessException. A later create call reassigns it.
     */
    private lateinit var interstitial: com.drabenex.xmediator.core.api.Interstitial

    fun create(
        activity: Activity,
        placementId: String,
        fullscreen: Boolean,
        testMode: Boolean,
        interstitialListener: UnityInterstitialListener
    ) {
        // The core instance is built and its listener attached inside one block, so no load issued
        // afterwards through this class can run without the forwarder in place.
        executeOnMainThread {
            // As for Banner: the core create's last two flags reach the waterfall's test and verbose
            // flags (through the ad buffer), so they come from the host's init settings; fullscreen
            // and testMode are unused.
            interstitial = com.drabenex.xmediator.core.api.Interstitial.create(
                activity,
                placementId,
                XMediatorSdkProxy.test,
                XMediatorSdkProxy.verbose
            )
            // Each create call wraps the given Unity listener in a fresh forwarder bound to this
            // wrapper's background executor.
            interstitial.setListener(InterstitialEventForwarder(interstitialListener))
        }
    }

    fun show(activity: Activity) {
        executeOnMainThread {
            interstitial.show(activity)
        }
    }

    fun destroy() {
        executeOnMainThread {
            interstitial.destroy()
        }
    }

    /**
     * A null dto selects the core overload without custom properties. A non-null dto is converted
     * to core custom properties first.
     */
    fun load(dto: CustomPropertiesDto?) {
        executeOnMainThread {
            if (dto != null) {
                interstitial.load(dto.toCustomProperties())
            } else {
                interstitial.load()
            }
        }
    }

    /**
     * Both executors can be swapped through the constructor. For example, executors that run a
     * block inline make every call synchronous.
     */
    private fun executeInBackground(block: () -> Unit) = backgroundThreadExecutor.execute { block() }

    private fun executeOnMainThread(block: () -> Unit) = mainThreadExecutor.execute { block() }

    /**
     * It is an inner class so it can use the enclosing instance's executeInBackground and
     * therefore its injected background executor.
     */
    private inner class InterstitialEventForwarder(
        private val listener: UnityInterstitialListener
    ) : com.drabenex.xmediator.core.api.Interstitial.Listener {
        /**
         * A missing load result is passed on as a null DTO rather than being dropped.
         */
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            executeInBackground {
                listener.onFailedToLoad(
                    loadError.toErrorDto(),
                    loadResult?.let { LoadResultDto.from(it) }
                )
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            executeInBackground {
                listener.onFailedToShow(showError.toDto())
            }
        }

        override fun onImpression(impressionData: ImpressionData) {
            executeInBackground {
                listener.onImpression(ImpressionDataDto.from(impressionData))
            }
        }

        override fun onLoaded(loadResult: LoadResult) {
            executeInBackground {
                // The raw extras map is passed as-is alongside the DTO built from the same load
                // result.
                listener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras)
            }
        }

        override fun onPrebiddingFinished(result: PrebiddingResults) {
            executeInBackground {
                // Results keep their order, one DTO each. An empty results list yields an empty
                // array.
                val results = result.results.map { it.toPrebidResultDto() }.toTypedArray()
                listener.onPrebiddingFinished(results)
            }
        }

        /**
         * The no-argument events below are relayed unchanged, only moved onto the background
         * executor.
         */
        override fun onClicked() {
            executeInBackground {
                listener.onClicked()
            }
        }

        override fun onDismissed() {
            executeInBackground {
                listener.onDismissed()
            }
        }

        override fun onShowed() {
            executeInBackground {
                listener.onShowed()
            }
        }
    }
}
