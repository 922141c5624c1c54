package com.drabenex.xmediator.core.domain.initialization.entities

/**
 * Partner to initialize. Unlike BidPartner, its parameter values may be null.
 */
data class InitPartner(
    val classname: String,
    val name: String,
    val params: Map<String, Any?>
)
