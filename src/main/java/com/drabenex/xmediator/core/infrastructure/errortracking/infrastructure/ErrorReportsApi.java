/*
 * Retrofit endpoint that suspends while it POSTs an ErrorReportDto as the request body to the
 * relative path xmediator/error, returning the raw Response with a Unit body.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure;

import retrofit2.Response;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface ErrorReportsApi {
    @POST("xmediator/error")
    Object report(@Body ErrorReportDto errorReportDto, Continuation<? super Response<Unit>> continuation);
}
