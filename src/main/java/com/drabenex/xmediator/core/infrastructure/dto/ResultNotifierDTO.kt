/*
 * Holds the optional winning partner under the winner_partner JSON key.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

data class ResultNotifierDTO(
    @SerializedName("winner_partner")
    val winnerPartner: WinnerPartnerDTO?
)
