/*
 * Wraps the parameter map a ServerBidderAdapter returns; the map must be non-null and is kept as
 * passed, without copying.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ServerBidderAdapterResponse {
    private final Map<String, Object> serverParams;

    public ServerBidderAdapterResponse(Map<String, ? extends Object> serverParams) {
        Intrinsics.checkNotNullParameter(serverParams, "serverParams");
        this.serverParams = (Map<String, Object>) serverParams;
    }

    public final Map<String, Object> getServerParams() {
        return this.serverParams;
    }
}
