package com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure;

import j8.Response;

import l6.Unit;

import l8.Body;
import l8.POST;

import p6.Continuation;

public interface ErrorReportsApi {
    /**
     * Suspending POST of the report body. The response body is discarded.
     */
    @POST("xmediator/error")
    Object report(@Body ErrorReportDto errorReportDto, Continuation<? super Response<Unit>> continuation);
}
