/*
 * Gives the public entry point for rewarded ads and is built like Interstitial, but with a third,
 * reward callback slot. Create throws until the DI component is initialized and then delegates
 * construction to it. Every other call is forwarded to the Fullscreen.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.fullscreen.Fullscreen

public class Rewarded(private val fullscreen: Fullscreen) {

    public companion object {
        @JvmStatic
        @JvmOverloads
        public fun create(
            activity: Activity,
            placementId: String,
            cacheEnabled: Boolean = false,
            debugMode: Boolean = false
        ): Rewarded {
            val diComponent = DIComponent
            // The check throws IllegalStateException when initialization is missing, so callers
            // that post create to another thread see the exception there.
            check(diComponent.isInitialized()) {
                "XMediator has not been initialized yet. Make sure to call XMediator.initialize()"
            }
            return diComponent.createRewarded(activity, placementId, cacheEnabled, debugMode)
        }
    }

    private val uuid = fullscreen.uuid

    public fun isReady(): Boolean = fullscreen.isReady

    @JvmOverloads
    public fun load(customProperties: CustomProperties = CustomProperties()) {
        fullscreen.load(customProperties)
    }

    public fun show(activity: Activity) {
        fullscreen.show(activity)
    }

    public fun getListener(): Listener? {
        // The result comes from the load slot alone; if that slot holds another LoadListener type,
        // the cast gives null.
        return fullscreen.loadListener as? Listener
    }

    public fun setListener(listener: Listener?) {
        fullscreen.loadListener = listener
        fullscreen.showListener = listener
        // The reward slot gets the same object, so earned-reward callbacks reach the listener that
        // handles load and show, and null clears all three slots.
        fullscreen.rewardListener = listener
    }

    public fun destroy() {
        fullscreen.destroy()
    }

    /**
     * One object must implement all three callback interfaces for setListener to fill every slot.
     */
    public interface Listener : LoadListener, ShowListener, RewardListener
}
