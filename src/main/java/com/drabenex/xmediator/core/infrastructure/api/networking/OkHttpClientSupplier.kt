package com.drabenex.xmediator.core.infrastructure.api.networking

import okhttp3.OkHttpClient

object OkHttpClientSupplier {

    /**
     * Replaces the factory for every later okHttpClient read; factories already handed to callers
     * are not affected.
     */
    @JvmStatic
    var okHttpClient: () -> OkHttpClient = DefaultOkHttpClientFactory.INSTANCE
}
