/*
 * Holds a bid partner as Gson reads it from JSON.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.initialization.entities.BidPartner
import com.google.gson.annotations.SerializedName

internal data class BidPartnerDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("params") val params: Map<String, Any>
) {
    /**
     * Maps field for field into the domain BidPartner; params passes over without key checks.
     */
    fun toBidPartner() = BidPartner(
        id = id,
        name = name,
        params = params
    )
}
