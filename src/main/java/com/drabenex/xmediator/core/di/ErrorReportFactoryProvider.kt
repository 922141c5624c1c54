/*
 * Creates an ErrorReportFactory on DIComponent's standard clock time provider, the clock
 * FileErrorReportsRepositoryFactory also uses.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.domain.service.ErrorReportFactory

internal object ErrorReportFactoryProvider : () -> ErrorReportFactory {

    override fun invoke(): ErrorReportFactory = ErrorReportFactory(
        DIComponent.standardClockTimeProvider,
    )
}
