package com.drabenex.xmediator.core.utils;

import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider;

import java.util.Calendar;

import l6.h_2;
import l6.i_2;

import w6.l_2;

public final class TimeUtilsKt {

    private static final h_2 clockTimeProvider = i_2.b(ClockTimeProviderFactory.INSTANCE);
    private static final l_2<Integer, Long> epochHoursFromNow = EpochHoursFromNowFunction.INSTANCE;

    /**
     * Mutates the given calendar. For example, days=7 moves it back one week, and a negative value
     * moves it forward.
     */
    public static final long getEpochDaysFromNow(Calendar calendar, int days) {
        x6.l_2.f(calendar, "<this>");
        // 6 is Calendar.DAY_OF_YEAR
        calendar.add(6, -days);
        return calendar.getTimeInMillis();
    }

    static final StandardClockTimeProvider getClockTimeProvider() {
        return (StandardClockTimeProvider) clockTimeProvider.getValue();
    }

    public static final l_2<Integer, Long> getEpochHoursFromNow() {
        return epochHoursFromNow;
    }
}
