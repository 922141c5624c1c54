/*
 * Pairs a placement with its lazy-load flag, buffer size and priority.
 */
package com.drabenex.xmediator.core.domain.buffer.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class PlacementConfiguration(
    val placement: Placement,
    val isLazyLoad: Boolean,
    val bufferSize: Int,
    val priority: Int
) {

    /**
     * Read from the placement on every access, so it always matches it.
     */
    val adType: AdType
        get() = placement.adType

}
