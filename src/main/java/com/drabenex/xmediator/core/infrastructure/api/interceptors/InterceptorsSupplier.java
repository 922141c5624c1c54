/*
 * Singleton that returns a new OkHttp client with extra interceptors appended, leaving the given
 * client unchanged.
 */
package com.drabenex.xmediator.core.infrastructure.api.interceptors;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class InterceptorsSupplier {
    public static final InterceptorsSupplier INSTANCE = new InterceptorsSupplier();

    public final OkHttpClient addInterceptors(OkHttpClient okHttpClient,
                                              List<? extends Interceptor> interceptors) {
        Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
        Intrinsics.checkNotNullParameter(interceptors, "interceptors");
        // newBuilder carries over the client's existing settings and interceptors, so the
        // interceptors in the list are added after them.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();
        Iterable interceptorList = (Iterable) interceptors;
        Iterator iterator = interceptorList.iterator();

        // Interceptors are added in list order, which is the order OkHttp runs them on a request.
        // An empty list yields an equivalent copy of the client.
        while (iterator.hasNext()) {
            Object element = iterator.next();
            Interceptor interceptor = (Interceptor) element;
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }

    private InterceptorsSupplier() {
    }
}
