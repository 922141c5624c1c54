/*
 * Holds a waterfall's current loadable and its load result. update replaces them until consume
 * notifies the listener and hands the loadable out; after that, updates are ignored.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

class WaterfallLoaded(
    loadable: Loadable,
    loadResult: InternalLoadResult,
    private val consumedListener: WaterfallConsumedListener? = null,
) {
    var loadable: Loadable = loadable
        private set
    var loadResult: InternalLoadResult = loadResult
        private set
    private var consumed = false

    internal fun consume(): Loadable {
        consumedListener?.consumed()
        val consumedLoadable = loadable
        consumed = true
        return consumedLoadable
    }

    internal fun update(adapter: Loadable, loadResult: InternalLoadResult) {
        // After consumption the pair stays fixed, so loadResult keeps describing the loadable that
        // was handed out.
        if (consumed) {
            return
        }
        this.loadable = adapter
        this.loadResult = loadResult
    }
}
