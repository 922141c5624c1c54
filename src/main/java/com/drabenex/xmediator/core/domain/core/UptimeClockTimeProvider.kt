package com.drabenex.xmediator.core.domain.core

import android.os.SystemClock

/**
 * Monotonic time, for latencies only: it is never compared with wall-clock times.
 */
class UptimeClockTimeProvider : TimeProvider {
    override fun nowInMilliseconds(): Long = SystemClock.elapsedRealtime()
}
