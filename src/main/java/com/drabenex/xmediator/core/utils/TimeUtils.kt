/*
 * getEpochDaysFromNow shifts the receiving Calendar itself back by the given days and returns its
 * epoch milliseconds.
 */
package com.drabenex.xmediator.core.utils

import java.util.Calendar

internal val clockTimeProvider by lazy(ClockTimeProviderFactory.INSTANCE)

fun Calendar.getEpochDaysFromNow(days: Int): Long {
    add(Calendar.DAY_OF_YEAR, -days)
    return timeInMillis
}

@Suppress("UNCHECKED_CAST")
fun getEpochHoursFromNow(): (Int) -> Long = EpochHoursFromNowFunction.INSTANCE as (Int) -> Long
