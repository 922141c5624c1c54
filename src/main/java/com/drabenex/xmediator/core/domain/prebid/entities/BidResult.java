/*
 * Holds two lists, server and client bid results, and rejects null for either; toPrebiddingResult
 * in BidResultKt converts only the client list.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BidResult {
    private final List<ClientBidResult> clientBidResults;
    private final List<ServerBidResult> serverBidResults;

    /**
     * The constructor takes the server list first and the client list second, the reverse of the
     * field declaration order.
     */
    public BidResult(List<ServerBidResult> serverBidResults, List<ClientBidResult> clientBidResults) {
        Intrinsics.checkNotNullParameter(serverBidResults, "serverBidResults");
        Intrinsics.checkNotNullParameter(clientBidResults, "clientBidResults");
        this.serverBidResults = serverBidResults;
        this.clientBidResults = clientBidResults;
    }

    public final List<ServerBidResult> getServerBidResults$com_drabenex_android_xmediator_core() {
        return this.serverBidResults;
    }

    public final List<ClientBidResult> getClientBidResults$com_drabenex_android_xmediator_core() {
        return this.clientBidResults;
    }
}
