package com.drabenex.xmediator.core.infrastructure.api.networking;

import t7.a0_2;

import w6.a_2;

import x6.l_2;

public final class OkHttpClientSupplier {

    public static final OkHttpClientSupplier INSTANCE = new OkHttpClientSupplier();

    private static a_2<? extends a0_2> clientFactory = DefaultOkHttpClientFactory.INSTANCE;

    private OkHttpClientSupplier() {
    }

    /**
     * Replaces the factory for every later getOkHttpClient call; factories already handed to
     * callers are not affected.
     */
    public static final void setOkHttpClient(a_2<? extends a0_2> okHttpClient) {
        l_2.f(okHttpClient, "<set-?>");
        clientFactory = okHttpClient;
    }

    public static void getOkHttpClient$annotations() {
    }

    public static final a_2<a0_2> getOkHttpClient() {
        return (a_2<a0_2>) clientFactory;
    }
}
