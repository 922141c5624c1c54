package com.drabenex.xmediator.core.domain.core

/**
 * Wall-clock epoch time: error-report timestamps and the stats' epoch-hour cut-offs rest on it.
 */
class StandardClockTimeProvider : TimeProvider {
    override fun nowInMilliseconds(): Long = System.currentTimeMillis()
}
