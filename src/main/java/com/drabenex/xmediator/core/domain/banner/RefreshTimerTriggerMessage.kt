/*
 * Builds a RefreshTimer's firing log line lazily from its task name.
 */
package com.drabenex.xmediator.core.domain.banner

internal class RefreshTimerTriggerMessage(private val timer: RefreshTimer): () -> String {
    override fun invoke(): String = "Triggering ${timer.taskName}..."
}
