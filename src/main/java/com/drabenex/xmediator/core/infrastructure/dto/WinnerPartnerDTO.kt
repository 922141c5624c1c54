/*
 * Pairs a winning partner's name with its ecpm as a Float.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

data class WinnerPartnerDTO(
    @SerializedName("name") val name: String,
    @SerializedName("ecpm") val ecpm: Float,
)
