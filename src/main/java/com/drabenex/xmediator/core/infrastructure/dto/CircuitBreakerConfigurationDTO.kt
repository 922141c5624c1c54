/*
 * Gson-mapped circuit breaker settings read from snake_case JSON keys; a plain holder with no
 * logic or validation.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

internal data class CircuitBreakerConfigurationDTO(
    @SerializedName("open_circuit_time") val openCircuitTime: Long,
    @SerializedName("error_codes") val errorCodes: List<Int>,
    @SerializedName("error_count_threshold") val errorCountThreshold: Int
)
