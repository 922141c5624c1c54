/*
 * Lets a suspended caller get an Activity by starting a throwaway MediationActivity and waiting
 * for it. createAndWait stores the caller's continuation in shared companion state and starts the
 * activity. When the activity reaches onStart, it resumes every stored continuation and finishes
 * itself.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class MediationActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the most recently created instance, which is then exposed through instance.
        currentActivity = this
    }

    override fun onStart() {
        super.onStart()
        // Older continuations are resumed before the newest one, so callers resume in the order
        // they called.
        queuedContinuations.forEach { it.resume(this) }
        queuedContinuations.clear()
        pendingContinuation?.resume(this)
        pendingContinuation = null
        // The activity finishes as soon as waiters are resumed, so it lives only from creation to
        // start.
        finish()
    }

    companion object {
        private var currentActivity: MediationActivity? = null
        private var pendingContinuation: CancellableContinuation<in Context>? = null
        private val queuedContinuations = mutableListOf<CancellableContinuation<in Context>>()

        /**
         * Returns the last instance set in onCreate.
         */
        val instance: Activity? get() = currentActivity

        // Suspends until the launched activity reaches onStart.
        suspend fun createAndWait(context: Context) {
            suspendCancellableCoroutine<Context> {
                // A second call before any onStart moves the earlier continuation to the queue
                // instead of overwriting it. For example, two calls start two activities, and the
                // first onStart resumes both callers.
                pendingContinuation?.let { earlier -> queuedContinuations.add(earlier) }
                pendingContinuation = it
                launchActivity(context)
            }
        }

        private fun launchActivity(context: Context) {
            XMediatorLogger.debug(Category.mediationActivity) { "Creating XAdsMediationActivity..." }
            val intent = Intent(context, MediationActivity::class.java)
            context.startActivity(intent)
        }
    }
}

private val tag = Category("MEDIATION-ACTIVITY")

internal val Category.Companion.mediationActivity: Category get() = tag
