/*
 * Single shared LeakDetector built in a static block. Its private constructor prevents other
 * instances, and watch discards both arguments.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters;

public final class LeakDetectorDefault implements LeakDetector {
    public static final LeakDetectorDefault INSTANCE;
    static {
        LeakDetectorDefault leakDetectorDefault = new LeakDetectorDefault();
        INSTANCE = leakDetectorDefault;
    }

    private LeakDetectorDefault() {
        super();
    }

    // No-op: leaks are not tracked by default.
    @Override
    public void watch(Object watchedObject, String description) {
    }
}
