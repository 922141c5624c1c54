/*
 * Declares the Retrofit endpoint that POSTs a WaterfallRequestDTO to xmediator/waterfall and
 * returns the WaterfallResponseDTO wrapped in a Response, leaving the status check to the caller.
 */
package com.drabenex.xmediator.core.infrastructure.api

import com.drabenex.xmediator.core.infrastructure.dto.WaterfallRequestDTO
import com.drabenex.xmediator.core.infrastructure.dto.WaterfallResponseDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

internal interface WaterfallApi {

    @POST("xmediator/waterfall")
    @Headers("X-Api-Version: 3")
    suspend fun find(@Body request: WaterfallRequestDTO): Response<WaterfallResponseDTO>

    @POST("xmediator/waterfall")
    @Headers("X-Api-Version: 3")
    suspend fun findX3m(
        @Body request: WaterfallRequestDTO,
        @Header("x3m-placement-id") placementId: String = request.placementId,
        @Header("x3m-adtype") adType: String = request.type
    ): Response<WaterfallResponseDTO>
}
