/*
 * Obtains an ErrorReportsApi by passing its Java class to DIComponent's sessionRepository.create,
 * like the other API providers.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.infrastructure.ErrorReportsApi

internal object ErrorReportsApiProvider : () -> ErrorReportsApi {

    override fun invoke(): ErrorReportsApi = DIComponent.sessionRepository.create(ErrorReportsApi::class.java)
}
