/*
 * Lazily formats the info line logged for a failed response, combining the HTTP status code with
 * the summarized error body or "no data".
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ResponseErrorLogMessage extends Lambda<String> implements Function0<String> {
    final int code;
    final String message;

    @Override
    public final String invoke() {
        return "Request failed: code=" + this.code + ", " + this.message;
    }

    ResponseErrorLogMessage(int code, String message) {
        super(0);
        this.code = code;
        this.message = message;
    }
}
