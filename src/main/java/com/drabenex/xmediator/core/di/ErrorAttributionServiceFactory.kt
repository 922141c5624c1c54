/*
 * Creates an ErrorAttributionService from DIComponent's default rules repository, passed
 * positionally as its only constructor argument.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorAttributionService

internal object ErrorAttributionServiceFactory : () -> ErrorAttributionService {

    override fun invoke(): ErrorAttributionService =
        ErrorAttributionService(
            DIComponent.defaultRulesRepository,
        )
}
