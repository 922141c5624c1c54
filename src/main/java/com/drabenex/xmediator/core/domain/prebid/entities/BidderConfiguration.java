/*
 * Base bidder configuration holding the bid slot and consent settings, both required non-null; it
 * is open so BannerBidderConfiguration can add a banner size, while interstitial and video
 * requests take it directly.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;

import kotlin.jvm.internal.Intrinsics;

public class BidderConfiguration {
    private final BidSlot bidSlot;
    private final ConsentConfiguration consent;

    public BidderConfiguration(BidSlot bidSlot, ConsentConfiguration consent) {
        Intrinsics.checkNotNullParameter(bidSlot, "bidSlot");
        Intrinsics.checkNotNullParameter(consent, "consent");
        this.bidSlot = bidSlot;
        this.consent = consent;
    }

    public final BidSlot getBidSlot() {
        return this.bidSlot;
    }

    public final ConsentConfiguration getConsent() {
        return this.consent;
    }
}
