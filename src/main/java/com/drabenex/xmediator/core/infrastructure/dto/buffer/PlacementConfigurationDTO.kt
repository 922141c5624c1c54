package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import com.drabenex.xmediator.core.domain.buffer.entities.PlacementConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import v4.c_2

data class PlacementConfigurationDTO(
    @c_2("id")
    val id: String,
    @c_2("ad_type")
    val adType: String,
    @c_2("lazy_load")
    val isLazyLoad: Boolean,
    @c_2("buffer_size")
    val bufferSize: Int,
    @c_2("priority")
    val priority: Int
) {

    /**
     * Only adType is converted, through AdType.parse; id, lazy-load flag, buffer size and priority
     * pass through without validation.
     */
    fun toPlacementConfiguration() = PlacementConfiguration(
        placement = Placement(
            adType = AdType.parse(adType),
            id = id
        ),
        lazyLoad = isLazyLoad,
        bufferSize = bufferSize,
        priority = priority
    )

}
