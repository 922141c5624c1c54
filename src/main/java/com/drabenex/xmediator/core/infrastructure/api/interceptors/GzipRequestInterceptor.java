/*
 * OkHttp interceptor that gzips outgoing request bodies when the compression toggle is on.
 * Requests with no body, or with a Content-Encoding header already set, pass through unchanged.
 * Any other request has its body wrapped in CompressedRequestBody, gets a lazily built log
 * message, and is rebuilt with Content-Encoding gzip.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class GzipRequestInterceptor implements Interceptor {

    public GzipRequestInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Response response;
        // The toggle is read on every request, so changing it affects the next call without
        // rebuilding the client.
        if (!XMediatorToggles.INSTANCE.isRequestBodyCompressionEnabled$com_drabenex_android_xmediator_core()) {
            response = chain.proceed(chain.request());
        } else {
            Request originalRequest = chain.request();
            RequestBody body = originalRequest.body();
            Request compressedRequest;
            if (body != null) {
                // Skipping bodies that already declare an encoding keeps them from being
                // compressed a second time.
                if (originalRequest.header("Content-Encoding") == null) {
                    RequestBody compressedBody = this.gzipBody(body);
                    Category.Companion companion = Category.Companion;
                    XMediatorLogger.INSTANCE.info_brL6HTI(GzipRequestInterceptorKt.getCompression(companion), new CompressionLogMessage(body, compressedBody));
                    // The original method is reused, so the compressed body replaces the old one
                    // without changing the HTTP verb.
                    compressedRequest = originalRequest.newBuilder().header("Content-Encoding", "gzip").method(originalRequest.method(), compressedBody).build();
                    return chain.proceed(compressedRequest);
                }
            }

            response = chain.proceed(originalRequest);
        }

        return response;
    }

    private final RequestBody gzipBody(RequestBody body) {
        return (RequestBody) (new CompressedRequestBody(body));
    }
}
