/*
 * Acts as the process-wide default uncaught-exception handler. enable records whatever default
 * handler was installed, puts itself in its place and logs that the tracker is installed. On each
 * uncaught exception, it asks the attribution service for a rule and saves a crash report only
 * when one is found. It then forwards the same thread and exception to the recorded handler.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain;

import com.drabenex.xmediator.core.domain.initialization.utils.LoggingCategoryKt;
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorAttributionService;
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.action.SaveCrash;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.internal.Intrinsics;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final ErrorAttributionService errorAttributionService;
    /**
     * Set only by installHandler. It stays null before that, or when no default handler existed,
     * and in that case uncaughtException returns without forwarding.
     */
    private Thread.UncaughtExceptionHandler previousHandler;
    private final SaveCrash saveCrash;

    public CrashHandler(SaveCrash saveCrash, ErrorAttributionService errorAttributionService) {
        Intrinsics.checkNotNullParameter(saveCrash, "saveCrash");
        Intrinsics.checkNotNullParameter(errorAttributionService, "errorAttributionService");
        this.saveCrash = saveCrash;
        this.errorAttributionService = errorAttributionService;
    }

    private final void installHandler() {
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        XMediatorLogger.INSTANCE.info_brL6HTI(LoggingCategoryKt.getInit(Category.Companion), InstalledMessage.INSTANCE);
    }

    public final void enable() {
        installHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Intrinsics.checkNotNullParameter(thread, "thread");
        Intrinsics.checkNotNullParameter(exception, "exception");
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        // Save attributed crashes, then always hand over to the previous handler
        try {
            // A null rule means no frame matched and the application fallback toggle is off, so
            // nothing is saved.
            ErrorRule errorRule = this.errorAttributionService.findRelatedError(exception);
            if (errorRule != null) {
                this.saveCrash.execute$com_drabenex_android_xmediator_core(exception, errorRule);
            }
            uncaughtExceptionHandler = this.previousHandler;
            if (uncaughtExceptionHandler == null) {
                return;
            }
        } catch (Throwable ignored) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler2 = this.previousHandler;
            if (uncaughtExceptionHandler2 == null) {
                return;
            }
            uncaughtExceptionHandler = uncaughtExceptionHandler2;
        }
        uncaughtExceptionHandler.uncaughtException(thread, exception);
    }
}
