/*
 * Mutable record of buffering work for one placement: the placement is fixed, while the working
 * flag and the pending GetAdBuffer event are changed through setters. The mask constructor lets
 * callers omit the flag and the event.
 */
package com.drabenex.xmediator.core.domain.buffer.entities;

import com.drabenex.xmediator.core.domain.buffer.BufferEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class JobWorking {
    private final Placement placement;
    private boolean working;
    /**
     * May be null; the constructor checks only placement.
     */
    private BufferEvent.GetAdBuffer getAdBuffer;

    public JobWorking(Placement placement, boolean working, BufferEvent.GetAdBuffer getAdBuffer) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        this.placement = placement;
        this.working = working;
        this.getAdBuffer = getAdBuffer;
    }

    public final BufferEvent.GetAdBuffer getGetAdBuffer() {
        return this.getAdBuffer;
    }

    public final Placement getPlacement() {
        return this.placement;
    }

    public final boolean getWorking() {
        return this.working;
    }

    public final void setGetAdBuffer(BufferEvent.GetAdBuffer getAdBuffer) {
        this.getAdBuffer = getAdBuffer;
    }

    public final void setWorking(boolean working) {
        this.working = working;
    }

    // Defaults: working = false, getAdBuffer = null when the matching mask bit is set.
    public JobWorking(Placement placement, boolean working, BufferEvent.GetAdBuffer getAdBuffer, int mask, DefaultConstructorMarker marker) {
        // Example: mask 6 sets both bits, so this reduces to this(placement, false, null); mask 2
        // forces working to false but keeps the given getAdBuffer.
        this(placement, (mask & 2) != 0 ? false : working, (mask & 4) != 0 ? null : getAdBuffer);
    }
}
