/*
 * Declares Retrofit endpoints that report a waterfall ad event by POSTing a NotificationPayloadDto
 * to xmediator/waterfall/{eventName}, with eventName meant to be one of the EventName constants.
 * Both send X-Api-Version 3 and return Response<Unit>, so a non-2xx reply comes back as a Response
 * to inspect, not as a thrown exception.
 */
package com.drabenex.xmediator.core.infrastructure.api

import com.drabenex.xmediator.core.infrastructure.dto.NotificationPayloadDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

internal interface NotifierApi {

    @POST("xmediator/waterfall/{eventName}")
    @Headers("X-Api-Version: 3")
    suspend fun notify(
        @Path("eventName") eventName: String,
        @Body payload: NotificationPayloadDto
    ): Response<Unit>

    @POST("xmediator/waterfall/{eventName}")
    @Headers("X-Api-Version: 3")
    suspend fun notifyX3m(
        @Path("eventName") eventName: String,
        @Body payload: NotificationPayloadDto,
        @Header("x3m-placement-id") placementId: String = payload.placementId,
        @Header("x3m-adtype") adType: String = payload.type
    ): Response<Unit>

    companion object EventName {
        const val MATCHED_REQUEST = "matched-request"
        const val UNMATCHED_REQUEST = "unmatched-request"
        const val IMPRESSION = "impression"
        const val IMPRESSION_ERROR = "impression-error"
        const val CLICK = "click"
        const val CLOSED = "closed"
        const val EARNED_REWARD = "earned-reward"
    }
}
