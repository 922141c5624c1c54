/*
 * Retrofit endpoint that POSTs the initialization DTO as the body to xmediator/init with API
 * version header 3. It returns the InitResponseDTO through a suspending continuation.
 */
package com.drabenex.xmediator.core.infrastructure.api;

import com.drabenex.xmediator.core.infrastructure.dto.InitResponseDTO;
import com.drabenex.xmediator.core.infrastructure.dto.InitializationRequestDTO;

import kotlin.coroutines.Continuation;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface InitializationApi {
    @POST("xmediator/init")
    @Headers({"X-Api-Version: 3"})
    Object find(@Body InitializationRequestDTO initRequestDto,
                Continuation<? super InitResponseDTO> continuation);
}
