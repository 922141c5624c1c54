/*
 * Schedules retry callbacks with exponential backoff on an AppVisibilityAwareTimer. Each invoke
 * first grows the delay and then schedules the callback after it. reset cancels the timer and
 * returns the delay to zero, so the next invoke starts again from the initial delay. The current
 * delay is the only state kept between calls.
 */
package com.drabenex.xmediator.core.domain.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RetryLoad {
    private final RetryLoadConfiguration.Enabled configuration;
    private long currentDelay;
    private final AppVisibilityAwareTimer timer;

    public RetryLoad(RetryLoadConfiguration.Enabled configuration, AppVisibilityAwareTimer timer) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        Intrinsics.checkNotNullParameter(timer, "timer");
        this.configuration = configuration;
        this.timer = timer;
    }

    // Backoff: start at the initial delay, then multiply, capped at the max delay.
    private final void advanceDelay() {
        long nextDelay;
        if (this.currentDelay == 0) {
            nextDelay = this.configuration.getInitialDelay();
        } else {
            nextDelay = (long) (this.currentDelay * this.configuration.getMultiplier());
        }
        this.currentDelay = nextDelay;
        // Example: with initial 1000, multiplier 2.0 and max 5000, successive invokes wait 1000,
        // 2000, 4000, 5000 and 5000; the long cast drops any fraction.
        this.currentDelay = Math.min(nextDelay, this.configuration.getMaxDelay());
    }

    public final void invoke(Function0<Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        advanceDelay();
        this.timer.schedule(this.currentDelay, callback);
    }

    public final void reset() {
        this.timer.cancel();
        this.currentDelay = 0;
    }
}
