/*
 * Width and height pair that Gson maps from the JSON width and height keys.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

data class PlacementSizeDTO(
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int
)
