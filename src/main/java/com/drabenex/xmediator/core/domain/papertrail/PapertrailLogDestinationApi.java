package com.drabenex.xmediator.core.domain.papertrail;

import j8.Response;

import l6.Unit;

import l8.Body;
import l8.Header;
import l8.POST;

import p6.Continuation;

import t7.RequestBody;

public interface PapertrailLogDestinationApi {
    /**
     * The caller must pass the complete Authorization header value; nothing is added to it here.
     */
    @POST("v1/logs")
    Object postLogs(@Header("Authorization") String authorization, @Body RequestBody requestBody, Continuation<? super Response<Unit>> continuation);
}
