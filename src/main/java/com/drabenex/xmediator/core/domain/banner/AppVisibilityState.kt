/*
 * Turns the process lifecycle into a cold flow of Foreground and Background values. Each collector
 * registers its own observer, gets the current state first, and then one value per resume or
 * pause.
 */
package com.drabenex.xmediator.core.domain.banner

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class AppVisibilityState(processLifecycle: LifecycleOwner = ProcessLifecycleOwner.get()) {

    val appVisibilityFlow = callbackFlow {
        val callback = object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                trySendBlocking(AppVisibility.Foreground)
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            fun onPause() {
                trySendBlocking(AppVisibility.Background)
            }
        }

        // addObserver replays events up to the current state, so a resumed process already sends
        // Foreground here; the explicit send below repeats it, and distinctUntilChanged drops the
        // copy.
        processLifecycle.lifecycle.addObserver(callback)

        // Emit the current state right away, before any lifecycle event arrives
        trySendBlocking(processLifecycle.toAppVisibility())

        awaitClose { processLifecycle.lifecycle.removeObserver(callback) }
    }.distinctUntilChanged()

    /**
     * Only RESUMED counts as foreground, so STARTED maps to Background, just as onPause does.
     */
    private fun LifecycleOwner.toAppVisibility() = when {
        lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> AppVisibility.Foreground
        else -> AppVisibility.Background
    }
}
