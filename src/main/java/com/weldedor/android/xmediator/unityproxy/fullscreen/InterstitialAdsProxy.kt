/*
 * Exposes XMediatorAds.interstitial to Unity as static methods, forwarding each call unchanged.
 * Methods returning Unit (addListener, load, both show overloads) hand their work to the
 * main-thread executor and do not wait for it. Both isReady overloads instead block the caller
 * until the main dispatcher yields the Boolean. The only state is the three executor and context
 * fields, set when the object is first initialized.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.weldedor.android.xmediator.core.api.XMediatorAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

object InterstitialAdsProxy {

    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor.INSTANCE
    private val mainThreadExecutor: Executor = MainThreadExecutor.INSTANCE
    private val mainContext: CoroutineContext = Dispatchers.Main

    @JvmStatic
    fun addListener(listener: UnityFullScreenListener) {
        runAsyncOnMainThread {
            // A new wrapper pairing the Unity listener with the background executor is built on
            // each call, so adding the same listener twice registers two distinct wrappers.
            XMediatorAds.interstitial.addListener(
                InterstitialAdsBackgroundListener(
                    listener,
                    backgroundThreadExecutor
                )
            )
        }
    }

    @JvmStatic
    fun isReady(placementId: String): Boolean =
        runBlockingMainThread { XMediatorAds.interstitial.isReady(placementId) }

    @JvmStatic
    fun load(placementId: String) {
        runAsyncOnMainThread { XMediatorAds.interstitial.load(placementId) }
    }

    @JvmStatic
    fun show(placementId: String, activity: Activity) {
        runAsyncOnMainThread { XMediatorAds.interstitial.show(placementId, activity) }
    }

    @JvmStatic
    fun isReady(): Boolean = runBlockingMainThread { XMediatorAds.interstitial.isReady() }

    @JvmStatic
    fun show(activity: Activity) {
        runAsyncOnMainThread { XMediatorAds.interstitial.show(activity) }
    }

    private fun runAsyncOnMainThread(block: () -> Unit) {
        mainThreadExecutor.execute(block)
    }

    // Blocks the calling thread until the block has run on the main dispatcher.
    private fun runBlockingMainThread(block: () -> Boolean): Boolean =
        runBlocking(mainContext) { block() }
}
