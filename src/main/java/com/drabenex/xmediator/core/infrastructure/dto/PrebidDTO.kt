/*
 * Flattens a client-side or server-side bid result into one Gson-serialisable record keyed by
 * bidder id, so both kinds report in the same JSON shape. Each from overload branches on the
 * result's Either: a success fills params, and on the client side also ecpm, while an error leaves
 * params empty and fills error instead.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBidResult
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidResult
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class PrebidDTO(
    @SerializedName("id")
    val id: String,

    @SerializedName("type")
    val type: String?,

    @SerializedName("ecpm")
    val ecpm: Float?,

    @SerializedName("params")
    val params: Map<String, Any>,

    @SerializedName("latency")
    val latency: Long?,

    @SerializedName("error")
    val error: String?

) {

    companion object {
        fun from(clientResult: ClientBidResult): PrebidDTO {
            val bidderId = clientResult.configuration.bidderId
            val bidType = clientResult.configuration.bidSlot.bidType
            val type = bidType?.name?.lowercase(Locale.US)
            val latency = clientResult.latency.inMilliseconds()

            // On a client record, ecpm and error are never both set, and params is empty whenever
            // error is set.
            return when (clientResult.value) {
                is Either.Success -> PrebidDTO(bidderId, type, clientResult.value.value.ecpm, clientResult.value.value.params, latency, null)
                is Either.Error -> PrebidDTO(bidderId, type, null, emptyMap(), latency, clientResult.value.error.trackableError())
            }
        }

        fun from(serverResult: ServerBidResult): PrebidDTO {
            val bidderId = serverResult.configuration.bidderId

            // Server records always leave type, ecpm and latency null; only params or error text
            // differ between outcomes.
            return when (serverResult.value) {
                is Either.Success -> PrebidDTO(bidderId, null, null, serverResult.value.value.params, null, null)
                is Either.Error -> PrebidDTO(bidderId, null, null, emptyMap(), null, serverResult.value.error.trackableError())
            }
        }

    }
}
