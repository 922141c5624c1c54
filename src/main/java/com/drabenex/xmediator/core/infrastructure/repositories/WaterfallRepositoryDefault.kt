/*
 * Fetches a waterfall over the HTTP API and turns the Retrofit response into a domain Waterfall.
 * find picks an endpoint with a feature toggle, and the private extension maps the body. A failed
 * or empty response makes the mapping throw inside the handleRequest block. A second toggle
 * decides how a missing or zero autorefresh value is read.
 */
package com.drabenex.xmediator.core.infrastructure.repositories

import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.domain.banner.AutorefreshTime
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.WaterfallRepository
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequest
import com.drabenex.xmediator.core.domain.waterfall.entities.result.Waterfall
import com.drabenex.xmediator.core.infrastructure.api.WaterfallApi
import com.drabenex.xmediator.core.infrastructure.dto.WaterfallRequestDTO
import com.drabenex.xmediator.core.infrastructure.dto.WaterfallResponseDTO
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.handleRequest

import retrofit2.Response

/**
 * Repository backed by WaterfallApi; it keeps no state beyond the api reference.
 */
internal class WaterfallRepositoryDefault(private val api: WaterfallApi) : WaterfallRepository {

    /**
     * Both branches send the same DTO built from the request, so only the endpoint differs.
     */
    override suspend fun find(request: WaterfallRequest): Either<HttpError, Waterfall> = handleRequest {
        // With the pacing toggle off the plain endpoint is used; with it on, the findX3m endpoint
        // is used.
        val response = if (!XMediatorToggles.isWaterfallPacingEnabled) {
            api.find(WaterfallRequestDTO.from(request))
        } else {
            api.findX3m(WaterfallRequestDTO.from(request))
        }
        // Mapping happens inside the handleRequest block, so an exception thrown by toWaterfall
        // leaves through that block.
        response.toWaterfall()
    }

    /**
     * Reads body() several times; each !! is reached only after the null check on body() has
     * passed.
     */
    private fun Response<WaterfallResponseDTO>.toWaterfall(): Waterfall {
        // A zero autorefresh is treated as missing; without the toggle a missing value falls back to 30 seconds
        fun WaterfallResponseDTO.toAutorefreshTime(): AutorefreshTime = autoRefresh
            .takeIf { it == null || it != 0L }
            .let {
                // Example: autoRefresh 0 becomes null, which gives Never with this toggle on and
                // 30000 ms with it off; autoRefresh 15000 gives Milliseconds(15000) either way.
                if (XMediatorToggles.isAllowBannerDisableAutorefresh) {
                    if (it == null) AutorefreshTime.Never else AutorefreshTime.Milliseconds(it)
                } else {
                    AutorefreshTime.Milliseconds(it ?: 30000L)
                }
            }

        return when {
            // Any non-2xx status or a null body throws IllegalStateException with a message such
            // as "500 - Internal Server Error".
            !isSuccessful || body() == null -> error("${code()} - ${message()}")
            else -> {
                // Every instance DTO is mapped to a configuration, keeping the server's order.
                val instances = body()!!.instances.map { it.toConfiguration() }
                // A missing confidence block or threshold gives -1.
                val confidenceThreshold = body()!!.confidence?.threshold?.toInt() ?: -1
                // A missing confidence timeout gives Long.MAX_VALUE.
                val confidenceTimeout = body()!!.confidence?.timeout ?: Long.MAX_VALUE
                val autoRefreshTime = body()!!.toAutorefreshTime()
                // Stays null when the response has no fastImpressionInstances, which is different
                // from an empty list.
                val fastImpressionInstances = body()!!.fastImpressionInstances?.map { it.toConfiguration() }
                // The constructor arguments are positional, so their order must match Waterfall's
                // parameter order.
                Waterfall(
                    body()!!.waterfallId,
                    body()!!.lifecycleId,
                    instances,
                    fastImpressionInstances,
                    confidenceThreshold,
                    confidenceTimeout,
                    autoRefreshTime,
                    body()!!.notifyParams,
                )
            }
        }
    }
}
