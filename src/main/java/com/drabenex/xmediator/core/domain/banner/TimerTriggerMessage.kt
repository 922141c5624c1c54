/*
 * Builds a Timer's firing log line lazily from its task name.
 */
package com.drabenex.xmediator.core.domain.banner

internal class TimerTriggerMessage(private val timer: Timer): () -> String {
    override fun invoke(): String = "Triggering ${timer.taskName}..."
}
