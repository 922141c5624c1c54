package com.drabenex.xmediator.core.domain.waterfall.entities.result

/**
 * Told when the loaded ad of a waterfall is taken to be shown.
 */
fun interface WaterfallConsumedListener {
    fun consumed()
}
