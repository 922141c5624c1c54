package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.interceptors.GzipRequestInterceptor
import com.drabenex.xmediator.core.infrastructure.api.interceptors.HeaderInterceptor
import com.drabenex.xmediator.core.infrastructure.api.interceptors.InterceptorsSupplier
import com.drabenex.xmediator.core.infrastructure.api.interceptors.PacingInterceptor
import j8.u_2
import k8.a_2

/**
 * Builds a new client on each call. The interceptors go to InterceptorsSupplier in the listed
 * order: gzip, pacing, then headers built from the app key, xIfaProvider, user properties and
 * device provider.
 */
internal val OkHttpClientFactory = {
    u_2.b_2().b(DIComponent.host).a(a_2.f())
        .f(
            InterceptorsSupplier.addInterceptors(
                DIComponent.okHttpClient,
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
        .d()
}
