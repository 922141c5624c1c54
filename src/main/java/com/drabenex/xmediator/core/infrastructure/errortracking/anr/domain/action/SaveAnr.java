/*
 * Records an application-not-responding event. execute has the report factory build one ANR report
 * from the attributed rule, a short message and the captured stack frames, then hands that report
 * to the repository to save. Nothing is filtered or deduplicated here.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain.action;

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.repository.ErrorReportsRepository;
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.service.ErrorReportFactory;

import kotlin.jvm.internal.Intrinsics;

public final class SaveAnr {
    private final ErrorReportFactory reportFactory;
    private final ErrorReportsRepository reportsRepository;

    public SaveAnr(ErrorReportFactory errorReportFactory, ErrorReportsRepository repository) {
        Intrinsics.checkNotNullParameter(errorReportFactory, "errorReportFactory");
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.reportFactory = errorReportFactory;
        this.reportsRepository = repository;
    }

    /**
     * The caller must already have chosen the rule, for example by attributing these same frames.
     * All three arguments are null-checked before any report is built.
     */
    public final void execute(ErrorRule errorRule, String shortMsg, StackTraceElement[] stacktrace) {
        Intrinsics.checkNotNullParameter(errorRule, "errorRule");
        Intrinsics.checkNotNullParameter(shortMsg, "shortMsg");
        Intrinsics.checkNotNullParameter(stacktrace, "stacktrace");
        this.reportsRepository.save(this.reportFactory.buildAnrReport(errorRule, shortMsg, stacktrace));
    }
}
