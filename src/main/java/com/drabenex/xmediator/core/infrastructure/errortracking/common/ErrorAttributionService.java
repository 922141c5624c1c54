package com.drabenex.xmediator.core.infrastructure.errortracking.common;

import com.drabenex.xmediator.core.infrastructure.errortracking.common.repository.RulesRepository;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.text.StringsKt;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorAttributionService {
    private final RulesRepository rulesRepository;

    public ErrorAttributionService(RulesRepository rulesRepository) {
        Intrinsics.checkNotNullParameter(rulesRepository, "rulesRepository");
        this.rulesRepository = rulesRepository;
    }

    /**
     * Checks the outermost throwable first, then each cause in turn, and returns the first rule
     * found. When the application toggle is on, the stack-trace overload never returns null. The
     * shared application rule is then returned only if no throwable in the chain matches another rule.
     */
    public final ErrorRule findRelatedError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Throwable previous = null;
        ErrorRule fallback = null;
        // Walk the cause chain, stopping on a self-referencing cause
        while (true) {
            if (throwable == null || Intrinsics.areEqual(throwable, previous)) {
                // The chain ended with no specific match; return the fallback, if any.
                return fallback;
            }
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            Intrinsics.checkNotNullExpressionValue(stackTrace, "currentCause.stackTrace");
            ErrorRule errorRule = findRelatedError(stackTrace);
            if (errorRule != null) {
                if (!Intrinsics.areEqual(errorRule, ErrorRule.Companion.getApplication$com_drabenex_android_xmediator_core())) {
                    return errorRule;
                }
                fallback = errorRule;
            }
            previous = throwable;
            throwable = throwable.getCause();
        }
    }

    /**
     * Frames are scanned in array order, and every rule is tried against a frame before the next
     * frame is tried. So an earlier frame beats an earlier rule. Within one frame, the rule set's
     * iteration order decides. An empty array skips the scan and goes straight to the fallback
     * check.
     */
    public final ErrorRule findRelatedError(StackTraceElement[] stacktrace) {
        Intrinsics.checkNotNullParameter(stacktrace, "stacktrace");
        ErrorRule errorRule = null;
        int length = stacktrace.length;
        int i = 0;
        // First rule with a term prefixing a frame's class name wins
        while (errorRule == null && i < length) {
            StackTraceElement stacktraceElement = stacktrace[i];
            Iterator<ErrorRule> it = this.rulesRepository.findAllRules().iterator();
            while (errorRule == null && it.hasNext()) {
                ErrorRule candidate = it.next();
                Iterable<String> terms = candidate.getTerms();
                boolean matches = false;
                // A rule with no terms can never match a frame.
                if (!(terms instanceof Collection) || !((Collection<?>) terms).isEmpty()) {
                    for (String term : terms) {
                        String className = stacktraceElement.getClassName();
                        Intrinsics.checkNotNullExpressionValue(className, "stacktraceElement.className");
                        if (StringsKt.startsWith(className, term, false)) {
                            matches = true;
                            break;
                        }
                    }
                }
                if (matches) {
                    errorRule = candidate;
                }
            }
            i++;
        }
        // Unmatched traces map to the shared "application" rule only while the toggle is on;
        // otherwise they map to null.
        return (errorRule == null && XMediatorToggles.INSTANCE.isApplicationErrorTrackingEnabled$com_drabenex_android_xmediator_core()) ? ErrorRule.Companion.getApplication$com_drabenex_android_xmediator_core() : errorRule;
    }
}
