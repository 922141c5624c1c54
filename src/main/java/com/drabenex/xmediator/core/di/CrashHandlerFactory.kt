/*
 * Assembles a crash handler around a SaveCrash action, which writes reports from the error report
 * factory to the file-based repository. The handler also gets the error attribution service.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.CrashHandler
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.action.SaveCrash

internal val CrashHandlerFactory = {
    CrashHandler(
        SaveCrash(
            DIComponent.errorReportFactory,
            DIComponent.fileErrorReportsRepository
        ),
        DIComponent.errorAttributionService
    )
}
