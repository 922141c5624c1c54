/*
 * Groups the placement configurations with the shared concurrency and retry settings.
 */
package com.drabenex.xmediator.core.domain.buffer.entities

data class BufferConfiguration(
    val placementsConfigurations: List<PlacementConfiguration>,
    val concurrency: Concurrency,
    val retry: Retry
)
