/*
 * Computes the epoch-millisecond time a given number of hours before the current clock reading,
 * using the shared clock provider from TimeUtilsKt.
 */
package com.drabenex.xmediator.core.utils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EpochHoursFromNowFunction extends Lambda implements Function1 {

    public static final EpochHoursFromNowFunction INSTANCE = new EpochHoursFromNowFunction();

    EpochHoursFromNowFunction() {
        super(1);
    }

    /**
     * The multiplication uses a long, so large hour counts do not overflow int; e.g. hours = 2
     * subtracts 7,200,000 ms, and a negative count gives a future time.
     */
    public final Long millisHoursAgo(int hours) {
        // 3600000 milliseconds per hour
        return TimeUtilsKt.getClockTimeProvider().nowInMilliseconds() - hours * 3600000L;
    }

    @Override
    public Object invoke(Object value) {
        // Any Number is accepted and truncated by intValue; a non-Number argument throws
        // ClassCastException.
        return millisHoursAgo(((Number) value).intValue());
    }
}
