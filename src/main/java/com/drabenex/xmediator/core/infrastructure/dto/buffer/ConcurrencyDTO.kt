package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.Concurrency
import v4.c_2

data class ConcurrencyDTO(
    @c_2("parallelism")
    val parallelism: Int,
) {
    /**
     * Copies parallelism unchanged; no range check is made here.
     */
    fun toConcurrency() = Concurrency(
        parallelism = parallelism,
    )
}
