/*
 * Time helpers. getEpochDaysFromNow moves a Calendar back by whole days and returns its millis. A
 * lazily built clock provider backs EpochHoursFromNowFunction, which getEpochHoursFromNow exposes
 * as a function.
 */
package com.drabenex.xmediator.core.utils;

import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider;

import java.util.Calendar;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class TimeUtilsKt {

    /**
     * Built once, on the first getClockTimeProvider call, and then shared by every hours-from-now
     * computation.
     */
    private static final Lazy clockTimeProvider = LazyKt.lazy(ClockTimeProviderFactory.INSTANCE);
    private static final Function1<Integer, Long> epochHoursFromNow = EpochHoursFromNowFunction.INSTANCE;

    public static final long getEpochDaysFromNow(Calendar calendar, int days) {
        Intrinsics.checkNotNullParameter(calendar, "<this>");
        // This changes the caller's Calendar itself; e.g. days = 3 leaves it three days earlier
        // after the call returns.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        return calendar.getTimeInMillis();
    }

    static final StandardClockTimeProvider getClockTimeProvider() {
        return (StandardClockTimeProvider) clockTimeProvider.getValue();
    }

    public static final Function1<Integer, Long> getEpochHoursFromNow() {
        return epochHoursFromNow;
    }
}
