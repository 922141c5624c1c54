/*
 * Gson DTO for one placement entry. toPlacementConfiguration nests the id and the parsed ad type
 * into a Placement, and copies the lazy-load flag, buffer size and priority as read.
 */
package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import com.drabenex.xmediator.core.domain.buffer.entities.PlacementConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.google.gson.annotations.SerializedName

data class PlacementConfigurationDTO(
    @SerializedName("id")
    val id: String,
    @SerializedName("ad_type")
    val adType: String,
    @SerializedName("lazy_load")
    val isLazyLoad: Boolean,
    @SerializedName("buffer_size")
    val bufferSize: Int,
    @SerializedName("priority")
    val priority: Int
) {

    /**
     * AdType.parse receives the raw "ad_type" string, so whatever it does with an unrecognised
     * value happens during this conversion.
     */
    fun toPlacementConfiguration() = PlacementConfiguration(
        placement = Placement(
            adType = AdType.parse(adType),
            placementId = id
        ),
        isLazyLoad = isLazyLoad,
        bufferSize = bufferSize,
        priority = priority
    )

}
