package com.drabenex.xmediator.core.infrastructure.api.networking

import okhttp3.OkHttpClient

object OkHttpClientSupplier {

    /**
     * Replaces the factory for every later okHttpClient read; factories already handed to callers
     * are not affected.
     *
     * The default factory returns a new OkHttpClient on every call, so callers that want one shared
     * instance must keep it themselves.
     */
    @JvmStatic
    var okHttpClient: () -> OkHttpClient = { OkHttpClient() }
}
