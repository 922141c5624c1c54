/*
 * Detects when this app's own process is listed as not responding by polling ActivityManager every
 * 500 ms on one background thread, once enable is called. Each hit captures the main thread's
 * stack, and if ErrorAttributionService attributes it to a rule, SaveAnr is called at most once
 * per episode.
 */
package com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain.action.SaveAnr
import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorAttributionService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class AnrHandler(
    context: Context,
    private val errorAttributionService: ErrorAttributionService,
    private val saveAnr: SaveAnr,
) {
    private val context: Context = context.applicationContext
    private val uid: Int = Process.myUid()
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Only checkForAnr touches these fields, and it runs on the single executor thread, so no
     * locking is needed.
     */
    private var reported: Boolean = false
    private var lastStackTrace: Array<StackTraceElement>? = null
    private val task = Runnable { checkForAnr() }

    private val activityManager: ActivityManager
        get() = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

    fun enable() {
        executor.scheduleAtFixedRate(task, 0, 500L, TimeUnit.MILLISECONDS)
    }

    private fun checkForAnr() {
        try {
            val process = activityManager.processesInErrorState?.firstOrNull { it.uid == uid }
            if (process != null && process.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                val mainThread = Looper.getMainLooper().thread
                val trace = mainThread.stackTrace
                val rule = errorAttributionService.findRelatedError(trace)

                // A null lastStackTrace never equals a trace, so the first attributed trace
                // passes, while an identical repeat is skipped.
                if (!trace.contentEquals(lastStackTrace) && rule != null) {
                    lastStackTrace = trace
                    if (!reported) {
                        reported = true
                        saveAnr.execute(rule, process.shortMsg, trace)
                    }
                }
            } else {
                // Resetting once no not-responding entry exists lets the next episode be saved.
                reported = false
            }
        } catch (e: Exception) {
            // Ignore
        }
    }
}
