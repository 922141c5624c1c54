/*
 * The events that flow through the buffer: a placement job comes in, buffered results come back,
 * and a request asks for a placement's buffer.
 */
package com.drabenex.xmediator.core.domain.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.AdBuffer
import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

sealed class BufferEvent {
    data class ReceiveJob(val placement: Placement) : BufferEvent()
    data class ReceiveResults(val adBuffer: AdBuffer) : BufferEvent()
    /**
     * Each instance gets its own new Job by default. adBufferResult is the only mutable field and
     * starts as null, so it can be set after the event is built.
     */
    data class GetAdBuffer(
        val placement: Placement,
        val job: CompletableJob = Job(),
        var adBufferResult: AdBuffer? = null
    ) : BufferEvent()
}
