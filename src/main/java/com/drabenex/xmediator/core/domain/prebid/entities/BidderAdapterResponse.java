/*
 * Result of one bid request: an optional eCPM, local and server parameter maps, an optional
 * BidType and an optional track name. Only the two maps must be non-null. serverParams, type and
 * trackName have defaults, while ecpm and localParams must always be given.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import com.drabenex.xmediator.core.domain.initialization.entities.BidType;

import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BidderAdapterResponse {
    private final Float ecpm;
    private final Map<String, Object> localParams;
    private final Map<String, Object> serverParams;
    private final BidType type;
    private final String trackName;

    /* Default-arguments constructor: each set bit in the mask replaces that argument with its default. */
    public BidderAdapterResponse(Float ecpm, Map localParams, Map serverParams, BidType type, String trackName, int mask, DefaultConstructorMarker marker) {
        // Example: mask 24 sets bits 8 and 16, so type and trackName become null while the given
        // serverParams is kept; ecpm and localParams always pass through.
        this(ecpm, localParams, (mask & 4) != 0 ? MapsKt.emptyMap() : serverParams, (mask & 8) != 0 ? null : type, (mask & 16) != 0 ? null : trackName);
    }

    public BidderAdapterResponse(Float ecpm, Map<String, ? extends Object> localParams, Map<String, ? extends Object> serverParams, BidType type, String trackName) {
        Intrinsics.checkNotNullParameter(localParams, "localParams");
        Intrinsics.checkNotNullParameter(serverParams, "serverParams");
        this.ecpm = ecpm;
        // Both maps are stored as passed, not copied, so later changes made by the caller show
        // through the getters.
        this.localParams = (Map<String, Object>) localParams;
        this.serverParams = (Map<String, Object>) serverParams;
        this.type = type;
        this.trackName = trackName;
    }

    public final Float getEcpm() {
        return this.ecpm;
    }

    public final Map<String, Object> getLocalParams() {
        return this.localParams;
    }

    public final Map<String, Object> getServerParams() {
        return this.serverParams;
    }

    public final BidType getType() {
        return this.type;
    }

    public final String getTrackName() {
        return this.trackName;
    }
}
