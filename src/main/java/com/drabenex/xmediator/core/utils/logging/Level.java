/*
 * Four log levels, each with a verbosity number running from DEBUG at 0 up to ERROR at 3.
 */
package com.drabenex.xmediator.core.utils.logging;

public enum Level {
    DEBUG(0),
    INFO(1),
    WARN(2),
    ERROR(3);
    
    private final int verbosity;

    private Level(int verbosity) {
        this.verbosity = verbosity;
    }

    public final int getVerbosity() {
        return this.verbosity;
    }
}
