/*
 * Holds one partner entry from the initialization reply and converts it into the domain Partner
 * that InitResponseDTO.toInitResponse collects.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import com.google.gson.annotations.SerializedName

internal data class PartnerInitDTO(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("classname") val classname: String,
    @SerializedName("params") val params: Map<String, Any?>,
    @SerializedName("bid_config") val bidConfig: Map<String, List<SlotDto>>?,
    @SerializedName("init_timeout") val initTimeout: Long?,
    @SerializedName("early_init") val earlyInit: Boolean,
    @SerializedName("mode") val mode: String,
) {
    /**
     * bid_config keeps its keys while each slot list is converted element by element, and a
     * missing config stays null. A missing init_timeout defaults to 5_000, and the mode text is
     * handed to PartnerMode.parse.
     */
    fun toPartner(): Partner =
        Partner(
            id,
            name,
            classname,
            params,
            bidConfig?.mapValues { (_, slots) -> slots.map { slot -> slot.toSlot() } },
            initTimeout ?: 5_000L,
            earlyInit,
            PartnerMode.parse(mode),
        )
}
