package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import v4.c_2

data class PartnerInitDTO(
    @c_2("id") val id: String,
    @c_2("name") val name: String,
    @c_2("classname") val classname: String,
    @c_2("params") val params: Map<String, Any?>,
    @c_2("bid_config") val bidConfig: Map<String, List<SlotDto>>?,
    @c_2("init_timeout") val initTimeout: Long?,
    @c_2("early_init") val earlyInit: Boolean,
    @c_2("mode") val mode: String,
) {
    /**
     * bidConfig keeps its keys and converts each slot list in order, and a null map stays null. A
     * null initTimeout becomes 5_000L.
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
