/*
 * Wraps the per-network initialization results in an array.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class MediationResultDto(
    val networks: Array<NetworkInitResultDto>
) {
    /**
     * Data classes compare array properties by identity, so equals and hashCode use the elements'
     * contents instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediationResultDto

        if (!networks.contentEquals(other.networks)) return false

        return true
    }

    override fun hashCode(): Int {
        return networks.contentHashCode()
    }
}
