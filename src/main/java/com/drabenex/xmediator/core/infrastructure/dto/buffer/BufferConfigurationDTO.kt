package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.BufferConfiguration
import v4.c_2

data class BufferConfigurationDTO(
    @c_2("placements")
    val placementsConfigurationsDTO: List<PlacementConfigurationDTO>,
    @c_2("concurrency")
    val concurrencyDto: ConcurrencyDTO,
    @c_2("retry")
    val retryDTO: RetryDTO
) {

    /**
     * Maps each nested DTO to its domain entity; map keeps the placements in their list order.
     */
    fun toBufferConfiguration() = BufferConfiguration(
        placementsConfigurationsDTO.map(PlacementConfigurationDTO::toPlacementConfiguration),
        concurrencyDto.toConcurrency(),
        retryDTO.toRetry()
    )

}
