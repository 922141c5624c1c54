package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.Retry
import v4.c_2

data class RetryDTO(
    @c_2("initial_delay_millis")
    val initialDelayMillis: Long,
    @c_2("limit")
    val limit: Int,
    @c_2("base")
    val base: Int
) {
    /**
     * Copies all values unchanged; the initial delay stays in milliseconds as a Long.
     */
    fun toRetry() = Retry(
        initialDelayMillis = initialDelayMillis,
        limit = limit,
        base = base
    )
}
