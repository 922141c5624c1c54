/*
 * Builds a Retrofit instance, not a bare OkHttp client. It targets DIComponent.getHost(), uses a
 * Gson converter and runs on DIComponent.httpClient with three extra interceptors attached.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.interceptors.GzipRequestInterceptor
import com.drabenex.xmediator.core.infrastructure.api.interceptors.HeaderInterceptor
import com.drabenex.xmediator.core.infrastructure.api.interceptors.InterceptorsSupplier
import com.drabenex.xmediator.core.infrastructure.api.interceptors.PacingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * httpClient must be set beforehand or the !! throws. The interceptors are gzip, pacing and
 * headers, in that list order. The header interceptor adds values from the app key, ad identifier,
 * user properties and device providers.
 */
internal val OkHttpClientFactory = {
    Retrofit.Builder().baseUrl(DIComponent.getHost()).addConverterFactory(GsonConverterFactory.create())
        .client(
            InterceptorsSupplier.INSTANCE.addInterceptors(
                DIComponent.httpClient!!,
                listOf(
                    GzipRequestInterceptor(),
                    PacingInterceptor(),
                    HeaderInterceptor(
                        DIComponent.appKey,
                        DIComponent.xIfaProvider,
                        DIComponent.userPropertiesServiceDefault,
                        DIComponent.deviceProvider
                    )
                )
            )
        )
        .build()
}
