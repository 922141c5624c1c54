/*
 * Clock function returning wall-clock epoch milliseconds from System.currentTimeMillis;
 * PacingTimeTrackerDefault uses it as its default time source.
 */
package com.drabenex.xmediator.core.infrastructure.api.networking;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SystemClock extends Lambda<Long> implements Function0<Long> {
    public static final SystemClock INSTANCE = new SystemClock();

    SystemClock() {
        super(0);
    }

    @Override
    public final Long invoke() {
        return System.currentTimeMillis();
    }
}
