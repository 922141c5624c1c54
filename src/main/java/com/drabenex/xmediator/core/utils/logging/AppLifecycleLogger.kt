/*
 * Logs when the whole app process moves to the foreground or background, under the APP-LIFECYCLE
 * category; nothing is logged until subscribeToLifecycleEvents registers the observer.
 */
package com.drabenex.xmediator.core.utils.logging

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AppLifecycleLogger {

    private val lifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onBackground() {
            XMediatorLogger.info(logCategory) { "App sent to background" }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onForeground() {
            XMediatorLogger.info(logCategory) { "App is now in foreground" }
        }
    }
    private val logCategory: Category = Category("APP-LIFECYCLE")

    suspend fun subscribeToLifecycleEvents() {
        // Lifecycle registries require addObserver on the main thread, so this switch lets callers
        // subscribe from any coroutine.
        withContext(Dispatchers.Main) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
        }
    }
}
