/*
 * Records a crash: the report factory builds a crash report from the throwable and its attributed
 * rule, and the repository saves it. CrashHandler calls this only after attribution finds a rule.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.action;

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.repository.ErrorReportsRepository;
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.service.ErrorReportFactory;

import kotlin.jvm.internal.Intrinsics;

public final class SaveCrash {
    private final ErrorReportFactory reportFactory;
    private final ErrorReportsRepository reportsRepository;

    public SaveCrash(ErrorReportFactory errorReportFactory, ErrorReportsRepository repository) {
        Intrinsics.checkNotNullParameter(errorReportFactory, "errorReportFactory");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.reportFactory = errorReportFactory;
        this.reportsRepository = repository;
    }

    public final void execute$com_drabenex_android_xmediator_core(Throwable throwable, ErrorRule errorRule) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intrinsics.checkNotNullParameter(errorRule, "errorRule");
        // The report is built before save is called, so a factory failure stores nothing. In
        // CrashHandler, such a failure is caught and the exception is still forwarded.
        this.reportsRepository.save(this.reportFactory.buildCrashReport(throwable, errorRule));
    }
}
