/*
 * Gson-mapped pair of timeout and threshold, both Long, read from JSON.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

internal data class ConfidenceDTO(
    @SerializedName("timeout") val timeout: Long,
    @SerializedName("threshold") val threshold: Long
)
