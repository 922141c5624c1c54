/*
 * Installs Android StrictMode policies that report violations to the error log through penalty
 * listeners. initialize() sets a thread policy and a VM policy, and each policy's listener hands
 * the Violation to a method that logs its stack trace.
 */
package com.drabenex.xmediator.core.domain.strictmode

import android.os.Build
import android.os.StrictMode
import android.os.strictmode.Violation
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.Executor

internal class StrictModeService {

    fun initialize() {
        // Penalty listeners and the Violation type exist only from API 28, so older devices get no
        // policies and StrictMode stays unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A thread policy covers only the thread that calls initialize, and detectAll turns on
            // every check the platform offers there.
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyListener(DirectExecutor()) { violation ->
                        logThreadViolation(violation)
                    }
                    .build()
            )
            // The VM policy applies to the whole process and enables just these four leak checks.
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedClosableObjects()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedRegistrationObjects()
                    .penaltyListener(DirectExecutor()) { violation ->
                        logVmViolation(violation)
                    }
                    .build()
            )
        }
    }

    /**
     * The stack trace points at the call that caused the violation.
     */
    private fun logThreadViolation(violation: Violation) {
        XMediatorLogger.error {
            "(StrictMode): Thread policy violation: ${violation.stackTraceToString()}"
        }
    }

    private fun logVmViolation(violation: Violation) {
        XMediatorLogger.error {
            "(StrictMode): VM policy violation: ${violation.stackTraceToString()}"
        }
    }

    // Runs violation callbacks on the thread that reported them.
    private class DirectExecutor : Executor {
        override fun execute(r: Runnable) {
            r.run()
        }
    }
}
