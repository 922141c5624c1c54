/*
 * Gson DTO for retry settings, read from "initial_delay_millis", "limit" and "base" and copied
 * field for field into the domain Retry by toRetry.
 */
package com.drabenex.xmediator.core.infrastructure.dto.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.Retry
import com.google.gson.annotations.SerializedName

data class RetryDTO(
    @SerializedName("initial_delay_millis")
    val initialDelayMillis: Long,
    @SerializedName("limit")
    val limit: Int,
    @SerializedName("base")
    val base: Int
) {
    fun toRetry() = Retry(
        initialDelayMillis = initialDelayMillis,
        limit = limit,
        base = base
    )
}
