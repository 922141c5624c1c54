package com.drabenex.xmediator.core.domain.papertrail

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.actor

/**
 * Actor based asynchronous buffer of strings.
 * Scope is provided by the caller.
 * Messages can be added to the buffer using [addLog].
 * Pending messages can be fetched by [getPendingLogsAndClear] which will return the pending [String] list
 * and clear it.
 *
 * @param parentScope parent scope that will contain the actor
 */
internal class LogsBuffer(parentScope: CoroutineScope) {

    suspend fun getPendingLogsAndClear(): List<String> {
        val deferred = CompletableDeferred<List<String>>()
        // The flush is queued behind every message already sent, so the result includes all logs
        // added before this call.
        actor.send(FlushMessage(deferred))
        return deferred.await()
    }

    suspend fun addLog(message: String) {
        actor.send(LogMessage(message))
    }

    @OptIn(ObsoleteCoroutinesApi::class)
    private val actor: SendChannel<Message> = parentScope.actor {

        // The list is touched only inside the actor coroutine, so it needs no locking.
        val logs = mutableListOf<String>()

        // The loop ends when the channel closes or the scope is cancelled. Logs not yet flushed
        // are then dropped.
        for (message in channel) {
            when (message) {
                is LogMessage -> logs.add(message.message)
                is FlushMessage -> {
                    // toList copies the list first, so clearing it cannot empty the result already
                    // handed to the caller.
                    message.completable.complete(logs.toList())
                    logs.clear()
                }
            }
        }
    }

    private sealed class Message
    private class LogMessage(val message: String) : Message()
    private class FlushMessage(val completable: CompletableDeferred<List<String>>) : Message()
}
