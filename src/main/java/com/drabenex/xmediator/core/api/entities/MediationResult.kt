/*
 * Wraps the list of per-network initialization results.
 */
package com.drabenex.xmediator.core.api.entities

data class MediationResult(
    val networks: List<NetworkInitResult>
)
