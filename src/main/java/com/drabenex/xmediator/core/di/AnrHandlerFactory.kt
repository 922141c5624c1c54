/*
 * Assembles an ANR handler from the application, the error attribution service and a SaveAnr
 * action.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain.AnrHandler
import com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain.action.SaveAnr

/**
 * The SaveAnr action builds reports with the error report factory and hands them to the file-based
 * error reports repository.
 */
internal val AnrHandlerFactory = {
    AnrHandler(
        DIComponent.application,
        DIComponent.errorAttributionService,
        SaveAnr(
            DIComponent.errorReportFactory,
            DIComponent.fileErrorReportsRepository
        )
    )
}
