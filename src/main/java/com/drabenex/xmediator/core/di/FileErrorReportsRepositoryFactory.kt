/*
 * Creates a FileErrorReportsRepository from DIComponent's application and standard clock time
 * provider, passed positionally in that order; the same clock feeds ErrorReportFactory.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.crash.infrastructure.FileErrorReportsRepository

internal object FileErrorReportsRepositoryFactory : () -> FileErrorReportsRepository {

    override fun invoke(): FileErrorReportsRepository =
        FileErrorReportsRepository(
            DIComponent.application,
            DIComponent.standardClockTimeProvider,
        )
}
