/*
 * Obtains an InitializationApi by passing its Java class to DIComponent's
 * sessionRepository.create, like the other API providers.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.InitializationApi

internal object InitializationApiProvider : () -> InitializationApi {

    override fun invoke(): InitializationApi = DIComponent.sessionRepository.create(InitializationApi::class.java)
}
