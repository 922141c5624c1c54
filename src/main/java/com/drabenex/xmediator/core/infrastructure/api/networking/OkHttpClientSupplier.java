/*
 * Holds one process-wide factory for OkHttpClient instances. The static field starts as
 * DefaultOkHttpClientFactory. setOkHttpClient replaces it, and getOkHttpClient returns whichever
 * factory is current.
 */
package com.drabenex.xmediator.core.infrastructure.api.networking;

import okhttp3.OkHttpClient;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class OkHttpClientSupplier {

    public static final OkHttpClientSupplier INSTANCE = new OkHttpClientSupplier();

    private static Function0<? extends OkHttpClient> clientFactory = DefaultOkHttpClientFactory.INSTANCE;

    private OkHttpClientSupplier() {
    }

    /**
     * Rejects null through the Kotlin parameter check. Every getOkHttpClient call after this
     * returns the new factory.
     */
    public static final void setOkHttpClient(Function0<? extends OkHttpClient> okHttpClient) {
        Intrinsics.checkNotNullParameter(okHttpClient, "<set-?>");
        clientFactory = okHttpClient;
    }

    public static void getOkHttpClient$annotations() {
    }

    public static final Function0<OkHttpClient> getOkHttpClient() {
        return (Function0<OkHttpClient>) clientFactory;
    }
}
