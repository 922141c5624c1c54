/*
 * Base for interstitial ad adapters: subclasses supply onLoad, onShowed, onDestroy and isReady,
 * and the base class wraps them. load records that a load was requested before delegating. destroy
 * cleans up, and hands the instance to a leak watcher, only after such a request. show turns any
 * exception from onShowed into a logged warning plus a ShowFailed callback.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.utils.short
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

abstract class InterstitialAdapter : Loadable, Showable {

    /**
     * Never reset, so a single load() makes every later destroy() run cleanup.
     */
    private val loadRequested: AtomicBoolean = AtomicBoolean(false)
    private val adapterId = UUID.randomUUID().short()

    override var loadListener: LoadableListener? = null
    override var showListener: AdapterShowListener? = null

    abstract fun isReady(): Boolean

    override fun destroy() {
        // Only adapters that were asked to load have anything to release
        if (loadRequested.get()) {
            LeakDetectorDefault.INSTANCE.watch(this, "InterstitialAdapter received destroy()")
            onDestroy()
        }
    }

    override fun load() {
        loadRequested.set(true)
        onLoad()
    }

    override fun show(activity: Activity) {
        try {
            onShowed(activity)
        } catch (e: Exception) {
            logWarning { "Show exception: ${e.message}" }
            // With no showListener set, the failure is only logged.
            showListener?.onFailedToShow(
                AdapterShowError.ShowFailed(errorName = "show_exception")
            )
        }
    }

    private fun logWarning(log: () -> String) {
        XMediatorLogger.warning { "(InterstitialAdapter: $adapterId) ${log()}" }
    }

    protected abstract fun onDestroy()

    protected abstract fun onLoad()

    protected abstract fun onShowed(activity: Activity)
}
