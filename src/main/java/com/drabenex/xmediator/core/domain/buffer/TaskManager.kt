/*
 * Runs one coroutine that reads buffer events from a channel and keeps state for each placement:
 * filled ad buffers, retry counts, jobs sent to the worker, and placements whose loading is put
 * off. A ReceiveJob registers a new JobWorking and sends it to the worker channel. ReceiveResults
 * takes the oldest working job for that placement and either stores a filled buffer, schedules a
 * backoff retry, or hands the result to a waiting GetAdBuffer. GetAdBuffer is served from stored
 * buffers, attached to a working job, or cancelled, and its reply loads more through ReceiveJob
 * events sent back into the same channel.
 */
package com.drabenex.xmediator.core.domain.buffer

import com.drabenex.xmediator.core.domain.buffer.entities.AdBuffer
import com.drabenex.xmediator.core.domain.buffer.entities.JobWorking
import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import com.drabenex.xmediator.core.domain.buffer.entities.Retry
import com.drabenex.xmediator.core.domain.buffer.utils.buffer
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.pow

internal class TaskManager(
    private val retryService: RetryService,
    private val bufferEvents: Channel<BufferEvent>,
    dispatchers: CoroutineDispatchers,
) {

    /**
     * A SupervisorJob keeps one failing child from cancelling the scope and any other coroutines
     * it launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.IO)

    /**
     * Buffers for each placement are kept oldest first and served from the front.
     */
    private val adBuffers: MutableMap<Placement, MutableList<AdBuffer>> = mutableMapOf()
    /**
     * Counts unfilled results in a row for each placement. It goes back to 0 on a fill and is the
     * exponent for the backoff.
     */
    private val retryCounts: MutableMap<Placement, Int> = mutableMapOf()
    /**
     * Jobs are kept in the order they were sent to the worker. A result always takes the first
     * job, whichever one produced it.
     */
    private val workingJobs: MutableMap<Placement, MutableList<JobWorking>> = mutableMapOf()
    /**
     * May hold duplicates, and each copy becomes its own ReceiveJob.
     */
    private val lazyJobsPlacements: MutableList<Placement> = mutableListOf()

    private fun MutableMap<Placement, MutableList<AdBuffer>>.addAdBuffer(adBuffer: AdBuffer) {
        if (this.containsKey(adBuffer.placement)) {
            this[adBuffer.placement]?.add(adBuffer)
        } else {
            this[adBuffer.placement] = mutableListOf(adBuffer)
        }
    }

    private suspend fun resolveGetAdBufferEvent(
        event: BufferEvent.GetAdBuffer,
        bufferEvents: Channel<BufferEvent>,
    ) {
        // Removing the buffer means it is handed out once only.
        val adBuffer = adBuffers[event.placement]?.removeFirstOrNull()

        if (adBuffer != null) {
            logInfo { "Ad available ${event.placement}" }
            event.adBufferResult = adBuffer
            event.job.complete()
            // Each buffer served sets off one new load for its placement, which refills the stock.
            bufferEvents.send(BufferEvent.ReceiveJob(adBuffer.placement))
        } else {
            // New jobs start with working false, so only a job whose flag has since been set, and
            // which has no waiter yet, can take this request.
            val workingJob = workingJobs[event.placement]?.firstOrNull { it.working && it.getAdBuffer == null }
            if (workingJob != null) {
                workingJob.getAdBuffer = event
            } else {
                logInfo { "Ad unavailable  ${event.placement}" }
                sendLazyJobsIfExist(bufferEvents, event.placement)
                // Cancelling tells the caller there is no ad, while complete() above tells it one
                // was served.
                event.job.cancel()
            }
        }
    }

    private suspend fun resolveReceiveResultsEvent(
        event: BufferEvent.ReceiveResults,
        bufferEvents: Channel<BufferEvent>,
        retry: Retry,
    ) {
        val adBuffer = event.adBuffer

        // If no job is registered, the result is dropped.
        val jobWorking = workingJobs[adBuffer.placement]?.removeFirstOrNull() ?: return


        if (jobWorking.getAdBuffer == null) {
            if (adBuffer.isFill()) {
                adBuffers.addAdBuffer(adBuffer)
                retryCounts[adBuffer.placement] = 0
            } else {
                sendRetry(retryCounts, adBuffer, bufferEvents, retry)
            }
        } else {
            // The waiter gets the result even when it is not filled. No retry is counted and no
            // new load is asked for.
            jobWorking.getAdBuffer?.adBufferResult = adBuffer
            jobWorking.getAdBuffer?.job?.cancel()
        }
    }

    private suspend fun resolveReceiveJobEvent(
        receiveJob: BufferEvent.ReceiveJob,
        worker: SendChannel<JobWorking>,
    ) {
        val placement = receiveJob.placement
        var workingJobsPerPlacement = workingJobs[placement]

        val newJob = JobWorking(placement, false, null)

        if (workingJobsPerPlacement == null) {
            workingJobs[placement] = mutableListOf(newJob)
        } else {
            workingJobsPerPlacement.add(newJob)
        }
        // This send suspends while the worker channel is full, which holds up the whole event
        // loop.
        worker.send(newJob)
    }

    private suspend fun sendLazyJobsIfExist(
        channelSend: Channel<BufferEvent>,
        placement: Placement,
    ) {
        // For example, a lazy list of [A, A, B] with placement A sends two ReceiveJob(A) events
        // and leaves [B].
        lazyJobsPlacements.filter { it == placement }
            .forEach {
                channelSend.send(BufferEvent.ReceiveJob(it))
            }
        lazyJobsPlacements.removeAll { it == placement }
    }

    private suspend fun sendRetry(
        retryCounts: MutableMap<Placement, Int>,
        adBuffer: AdBuffer,
        bufferEvents: Channel<BufferEvent>,
        retry: Retry,
    ) {
        // The first failure uses count 0, so its delay is the initial delay.
        val retryCount = retryCounts[adBuffer.placement] ?: 0
        retryCounts[adBuffer.placement] = retryCount + 1
         // With initialDelayMillis 1000, base 2 and limit 3, failures 1 to 5 wait 1000, 2000,
         // 4000, 8000 and 8000 ms.
         retryService.doOnRetry(calculateRetryDelay(retry, retryCount)) {
            bufferEvents.send(BufferEvent.ReceiveJob(adBuffer.placement))
        }
    }


    internal
    fun run(worker: SendChannel<JobWorking>, retry: Retry) {
        scope.launch {
            // The loop ends only when the events channel is closed.
            for (bufferEvent in bufferEvents) {
                when (bufferEvent) {
                    is BufferEvent.ReceiveJob -> resolveReceiveJobEvent(bufferEvent, worker)
                    is BufferEvent.ReceiveResults -> resolveReceiveResultsEvent(
                        bufferEvent,
                        bufferEvents,
                        retry
                    )

                    is BufferEvent.GetAdBuffer -> resolveGetAdBufferEvent(bufferEvent, bufferEvents)
                }
            }
        }
    }

    internal
    fun setLazyJobs(lazyLoadsPlacements: List<Placement>) {
        // Placements are added without removing duplicates, so repeating one queues several
        // deferred loads.
        lazyJobsPlacements.addAll(lazyLoadsPlacements)
    }

    // Exponential backoff: initialDelay * base^min(limit, attempt)
    private fun calculateRetryDelay(retry: Retry, attempt: Int): Long {
        // toLong() is applied to the power before the multiplication, so any fraction of base^n is
        // dropped first.
        return retry.initialDelayMillis * retry.base.toDouble()
            .pow(min(retry.limit, attempt).toDouble()).toLong()
    }

    private fun logInfo(
        message: () -> String,
    ) {
        // The current thread name is added to the message.
        XMediatorLogger.info(Category.buffer) { message() + " working in thread ${Thread.currentThread().name}" }
    }

}
