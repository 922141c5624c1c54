package com.drabenex.xmediator.core.domain.papertrail;

import retrofit2.Response;

import kotlin.Unit;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

public interface PapertrailLogDestinationApi {
    /**
     * The caller passes the complete Authorization header value, or null to send none (Retrofit
     * omits a null @Header); nothing is added to it here.
     */
    @POST("v1/logs")
    Object postLogs(@Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super Response<Unit>> continuation);
}
