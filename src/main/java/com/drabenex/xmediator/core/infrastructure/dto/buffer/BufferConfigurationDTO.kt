/*
 * Gson DTO for a buffer configuration, which converts itself into the domain BufferConfiguration
 * by passing each nested DTO to its own converter.
 */
package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.BufferConfiguration
import com.google.gson.annotations.SerializedName

data class BufferConfigurationDTO(
    @SerializedName("placements")
    val placementsConfigurationsDTO: List<PlacementConfigurationDTO>,
    @SerializedName("concurrency")
    val concurrencyDto: ConcurrencyDTO,
    @SerializedName("retry")
    val retryDTO: RetryDTO
) {

    /**
     * Maps each placement DTO in list order, so an empty list gives an empty placement list.
     */
    fun toBufferConfiguration() = BufferConfiguration(
        placementsConfigurationsDTO.map(PlacementConfigurationDTO::toPlacementConfiguration),
        concurrencyDto.toConcurrency(),
        retryDTO.toRetry()
    )

}
