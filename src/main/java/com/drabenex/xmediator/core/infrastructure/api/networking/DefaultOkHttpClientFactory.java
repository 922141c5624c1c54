package com.drabenex.xmediator.core.infrastructure.api.networking;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class DefaultOkHttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final DefaultOkHttpClientFactory INSTANCE = new DefaultOkHttpClientFactory();

    DefaultOkHttpClientFactory() {
        super(0);
    }

    /**
     * Every call returns a new OkHttpClient, so callers that want one shared instance must keep it
     * themselves.
     */
    @Override
    public final OkHttpClient invoke() {
        return new OkHttpClient();
    }
}
