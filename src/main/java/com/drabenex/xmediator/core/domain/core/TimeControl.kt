package com.drabenex.xmediator.core.domain.core

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Tracks the elapsed time of the blocks it runs against a total timeout
 * @param timeout max duration of the elapsed timer
 * @param timeProvider time provider
 */
class TimeControl(
    private val timeout: Duration,
    private val timeProvider: TimeProvider
) {
    /**
     * Accumulates across run calls, so each block only gets what is left of the shared timeout.
     */
    private var elapsedMillis: Long = 0L

    fun elapsedTime(): Duration = Duration.fromMilliseconds(elapsedMillis)

    private suspend fun <T> withTimeOut(
        duration: Duration,
        block: suspend () -> Either<AdapterLoadError, T>,
        timeoutError: AdapterLoadError
    ) = withTimeoutOrNull(duration.inMilliseconds()) { block() } ?: error(timeoutError)

    /**
     * Runs the [block] calculating the execution time and ensuring
     * it doesn't go further the defined [timeout]
     *
     * @param block [suspend] block to be run
     *
     * @return Left(timeout) in case the execution time is greater than defined timeout or
     * the block result on success
     */
    suspend fun <T> run(
        timeoutError: AdapterLoadError = AdapterLoadError.Timeout,
        block: suspend () -> Either<AdapterLoadError, T>
    ): Either<AdapterLoadError, T> {
        val start = timeProvider.nowInMilliseconds()
        // With a timeout of 1000 ms and 700 ms already used, this block gets 300 ms. At zero or
        // below, withTimeoutOrNull returns null without running it.
        val remainingTime = timeout - Duration.fromMilliseconds(elapsedMillis)
        // The time spent is added even when the block fails or times out.
        return withTimeOut(remainingTime, block, timeoutError)
            .also { elapsedMillis += timeProvider.nowInMilliseconds() - start }
    }
}
