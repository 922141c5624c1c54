/*
 * JSON show record: time to show is required, while close time and error may be null.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

data class ShowDetailsDto(
    @SerializedName("time_to_show")
    val timeToShow: Long,

    @SerializedName("time_to_close")
    val timeToClose: Long?,

    @SerializedName("error")
    val error: String?
)
