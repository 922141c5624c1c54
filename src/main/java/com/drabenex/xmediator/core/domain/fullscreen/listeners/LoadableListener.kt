package com.drabenex.xmediator.core.domain.fullscreen.listeners

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError

/**
 * Callbacks for the result of a fullscreen load; callers may omit waterfallId entirely.
 */
interface LoadableListener {

    /**
     * This event will be invoked after the Fullscreen is loaded
     *
     * @param waterfallId optional waterfall id, null by default.
     */
    fun onLoaded(waterfallId: String? = null)

    /**
     * This event is called when an error is produced during the load phase.
     */
    fun onFailedToLoad(error: AdapterLoadError)
}
