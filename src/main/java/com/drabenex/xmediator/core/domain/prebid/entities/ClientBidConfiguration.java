/*
 * Identifies which bidder made a client bid and for which slot: an id, a name and the BidSlot, all
 * non-null. toPrebiddingResult reads the bidder name, the slot's bid id and its format from here,
 * but never bidderId.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;

import kotlin.jvm.internal.Intrinsics;

public final class ClientBidConfiguration {
    private final BidSlot bidSlot;
    private final String bidderId;
    private final String bidderName;

    public ClientBidConfiguration(String bidderId, String bidderName, BidSlot bidSlot) {
        Intrinsics.checkNotNullParameter(bidderId, "bidderId");
        Intrinsics.checkNotNullParameter(bidderName, "bidderName");
        Intrinsics.checkNotNullParameter(bidSlot, "bidSlot");
        this.bidderId = bidderId;
        this.bidderName = bidderName;
        this.bidSlot = bidSlot;
    }

    public final String getBidderId() {
        return this.bidderId;
    }

    public final String getBidderName() {
        return this.bidderName;
    }

    public final BidSlot getBidSlot() {
        return this.bidSlot;
    }
}
