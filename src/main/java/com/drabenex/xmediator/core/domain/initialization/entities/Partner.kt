/*
 * Immutable partner description; bidConfig defaults to null and may be omitted, while every other
 * field is required.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

internal data class Partner(
    val id: String,
    val name: String,
    val classname: String,
    val params: Map<String, Any?>,
    val bidConfig: Map<String, List<BidSlot>>? = null,
    val initTimeout: Long,
    val earlyInit: Boolean,
    val mode: PartnerMode
)
