package com.drabenex.xmediator.core.utils

import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider
import java.util.Calendar

private val clockTimeProvider by lazy { StandardClockTimeProvider() }

/**
 * Mutates the given calendar. For example, days=7 moves it back one week, and a negative value
 * moves it forward.
 */
fun Calendar.getEpochDaysFromNow(days: Int): Long {
    add(Calendar.DAY_OF_YEAR, -days)
    return timeInMillis
}

/**
 * The long literal keeps the multiplication out of int overflow. For example, hours=2
 * subtracts 7,200,000.
 */
fun getEpochHoursFromNow(): (Int) -> Long = { hours -> clockTimeProvider.nowInMilliseconds() - hours * 3_600_000L }
