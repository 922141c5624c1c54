package com.drabenex.xmediator.core.domain.waterfall.entities.result

/**
 * A null notifyParams is distinct from an empty map.
 */
data class InternalInstanceInformation(
    val id: String,
    val name: String,
    val classname: String,
    val ecpm: Float,
    val notifyParams: Map<String, Any>?
)
