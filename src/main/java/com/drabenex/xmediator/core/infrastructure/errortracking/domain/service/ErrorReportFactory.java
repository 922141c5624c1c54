/*
 * Builds ErrorReport objects for crashes and ANRs from the current runtime state. Both public
 * builders pass their data to createReport, and differ only in the type string and where the
 * message and stack trace come from. The id comes from idProvider and the timestamp from the
 * TimeProvider in seconds. The component comes from the ErrorRule, and the toggles from
 * XMediatorToggles. The deprecated date field is always null, so only the seconds timestamp
 * carries the time.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.domain.service;

import com.drabenex.xmediator.core.domain.core.TimeProvider;
import com.drabenex.xmediator.core.domain.core.TimeProviderKt;
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;
import com.drabenex.xmediator.core.infrastructure.errortracking.common.UtilsKt;
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorReportFactory {

    private final Function0<String> idProvider;
    private final TimeProvider timeProvider;

    public ErrorReportFactory(TimeProvider timeProvider) {
        Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");

        this.timeProvider = timeProvider;
        // Ids come from the shared IdGenerator, which makes a fresh random UUID on each call.
        this.idProvider = IdGenerator.INSTANCE;
    }

    public final ErrorReport buildCrashReport(Throwable throwable, ErrorRule errorRule) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intrinsics.checkNotNullParameter(errorRule, "errorRule");

        // getMessage can be null, and a null message is later left out of the stored JSON.
        String message = throwable.getMessage();
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "throwable.stackTrace");

        return createReport("crash", errorRule, message, stackTrace);
    }

    public final ErrorReport buildAnrReport(ErrorRule errorRule, String shortMsg, StackTraceElement[] stacktrace) {
        Intrinsics.checkNotNullParameter(errorRule, "errorRule");
        Intrinsics.checkNotNullParameter(shortMsg, "shortMsg");
        Intrinsics.checkNotNullParameter(stacktrace, "stacktrace");

        return createReport("anr", errorRule, shortMsg, stacktrace);
    }

    private ErrorReport createReport(String type, ErrorRule errorRule, String message, StackTraceElement[] stackTrace) {
        // Thread.activeCount is an estimate of the live threads in the current thread group, taken
        // when the report is built. The stack trace is flattened into one string before it is
        // stored.
        return new ErrorReport(
                (String) idProvider.invoke(),
                type,
                null,
                TimeProviderKt.nowInSeconds(timeProvider),
                errorRule.getComponent(),
                message,
                Thread.activeCount(),
                UtilsKt.toSingleLineString(stackTrace),
                XMediatorToggles.INSTANCE.getAll$com_drabenex_android_xmediator_core());
    }
}
