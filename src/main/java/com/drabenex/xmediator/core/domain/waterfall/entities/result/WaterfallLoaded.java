/*
 * Holds a loadable together with its load result, and both can be replaced until the loadable is
 * handed out by consume. Once consume has set the consumed flag, later update calls are ignored,
 * so the stored pair stays fixed. The optional listener is notified on each consume call.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result;

import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WaterfallLoaded {
    private final WaterfallConsumedListener consumedListener;

    public final InternalLoadResult getLoadResult() {
        return this.loadResult;
    }

    public final Loadable getLoadable() {
        return this.loadable;
    }

    /**
     * There is no guard against repeat calls: a second consume notifies the listener again and
     * returns the same loadable.
     */
    public final Loadable consume$com_drabenex_android_xmediator_core() {
        if (this.consumedListener != null) {
            this.consumedListener.consumed();
        }

        Loadable consumedLoadable = this.loadable;
        this.consumed = true;
        return consumedLoadable;
    }

    public final void update$com_drabenex_android_xmediator_core(Loadable adapter, InternalLoadResult mutableLoadResult) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(mutableLoadResult, "loadResult");
        // After consume, replacements are dropped silently, so the loadable already returned and
        // the stored result stay paired.
        if (this.consumed) {
            return;
        }
        this.loadable = adapter;
        this.loadResult = mutableLoadResult;
    }

    public WaterfallLoaded(Loadable loadable, InternalLoadResult loadResult, WaterfallConsumedListener consumedListener) {
        super();
        Intrinsics.checkNotNullParameter(loadable, "mutableLoadable");
        Intrinsics.checkNotNullParameter(loadResult, "mutableLoadResult");
        this.consumedListener = consumedListener;
        this.loadable = loadable;
        this.loadResult = loadResult;
    }

    // Default-argument constructor: bit 4 of the mask leaves the listener unset.
    public WaterfallLoaded(Loadable loadable, InternalLoadResult loadResult, WaterfallConsumedListener consumedListener, int mask, DefaultConstructorMarker marker) {
        this(loadable, loadResult, (mask & 4) != 0 ? null : consumedListener);
    }

    private Loadable loadable;
    private InternalLoadResult loadResult;
    /**
     * consume sets this flag and nothing clears it, so the contents are frozen from the first
     * consume onward.
     */
    private boolean consumed;
}
