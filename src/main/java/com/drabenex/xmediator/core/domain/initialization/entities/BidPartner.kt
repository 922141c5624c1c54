/*
 * Bid partner identified by id and name, carrying arbitrary parameter values.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

data class BidPartner(
    val id: String,
    val name: String,
    val params: Map<String, Any>,
)
