/*
 * Fans banner events out to every registered listener. Adding, removing and dispatching are each
 * launched on one coroutine context, Main by default. With Main, the listener set is touched only
 * on the main thread, and the work runs in the order it was posted.
 */
package com.weldedor.android.xmediator.core.banner

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.weldedor.android.xmediator.core.api.BannerAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class BannerEventNotifier(
    private val mainContext: CoroutineContext = Dispatchers.Main
) : BannerAds.Listener {
    /**
     * Being a set, adding the same listener twice still delivers each event to it once.
     */
    internal val listeners: MutableSet<BannerAds.Listener> = mutableSetOf()

    fun addListener(listener: BannerAds.Listener) {
        runOnMainThread { listeners += listener }
    }

    fun removeListener(listener: BannerAds.Listener) {
        runOnMainThread { listeners -= listener }
    }

    override fun onClicked(placementId: String) {
        runOnMainThread { listeners.forEach { it.onClicked(placementId) } }
    }

    override fun onImpression(placementId: String, impressionData: ImpressionData) {
        runOnMainThread { listeners.forEach { it.onImpression(placementId, impressionData) } }
    }

    override fun onLoaded(placementId: String, loadResult: LoadResult) {
        runOnMainThread { listeners.forEach { it.onLoaded(placementId, loadResult) } }
    }

    private fun runOnMainThread(block: () -> Unit) {
        // A new scope is made for each call and is never cancelled, so every posted block runs
        // even after its caller is gone.
        CoroutineScope(mainContext).launch {
            block()
        }
    }
}
