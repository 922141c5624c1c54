/*
 * Routes eCPM values to at most one callback per placement id. The callbacks are held in a
 * concurrent map, so subscribe, unsubscribe and notifiedUpdate can be called from different
 * threads.
 */
package com.weldedor.android.xmediator.core.domain.context;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotifiedEcpmService {
    private final ConcurrentHashMap<String, Function1<Float, Unit>> subscribers;

    public NotifiedEcpmService(final ConcurrentHashMap<String, Function1<Float, Unit>> mutableMap) {
        Intrinsics.checkNotNullParameter(mutableMap, "mutableMap");
        this.subscribers = mutableMap;
    }

    public final void notifiedUpdate(final String placementId, final float ecpm) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        final Function1<Float, Unit> subscriber = this.subscribers.get(placementId);
        if (subscriber != null) {
            // With no subscriber for the placement, the update is dropped; for example,
            // notifiedUpdate("p1", 2.5f) after unsubscribe("p1") does nothing.
            subscriber.invoke(ecpm);
        }
    }

    @SuppressWarnings("unchecked")
    public final void subscribe(final String placementId, final Function1<? super Float, Unit> function) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(function, "function");
        // put replaces any earlier callback for the same placement, so only the latest subscriber
        // is notified.
        this.subscribers.put(placementId, (Function1<Float, Unit>) function);
    }

    public final void unsubscribe(final String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        this.subscribers.remove(placementId);
    }

    public NotifiedEcpmService(final ConcurrentHashMap map, final int mask, final DefaultConstructorMarker marker) {
        // With bit 1 set, the passed map is ignored and a fresh empty one is used; with mask 0,
        // the given map is used as is.
        this((mask & 1) != 0 ? new ConcurrentHashMap() : map);
    }

    public NotifiedEcpmService() {
        this(null, 1, null);
    }
}
