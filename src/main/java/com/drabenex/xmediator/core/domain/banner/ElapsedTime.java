/*
 * Counts time in fixed steps until a threshold is reached. With threshold 1000 and step 200,
 * completed turns true after five increase calls; reset sets the count back to zero.
 */
package com.drabenex.xmediator.core.domain.banner;

public final class ElapsedTime {

    private long threshold;
    private long elapsed;
    private long step;

    public ElapsedTime(final long threshold, final long step) {
        this.threshold = threshold;
        this.step = step;
    }

    public final boolean completed() {
        return this.elapsed >= this.threshold;
    }

    public final void increase() {
        this.elapsed += this.step;
    }

    public final void reset() {
        this.elapsed = 0;
    }
}
