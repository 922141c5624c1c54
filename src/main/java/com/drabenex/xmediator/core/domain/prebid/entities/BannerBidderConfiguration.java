/*
 * Bidder configuration for banner requests: the slot and consent inherited from
 * BidderConfiguration plus a required BannerSize.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import com.drabenex.xmediator.core.domain.banner.BannerSize;
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;

import kotlin.jvm.internal.Intrinsics;

public final class BannerBidderConfiguration extends BidderConfiguration {
    private final BannerSize bannerSize;

    public BannerBidderConfiguration(BidSlot bidSlot, ConsentConfiguration consent, BannerSize bannerSize) {
        super(bidSlot, consent);
        // The superclass constructor runs first and already checks these two; a null bannerSize is
        // rejected only after super has stored the slot and consent.
        Intrinsics.checkNotNullParameter(bidSlot, "bidSlot");
        Intrinsics.checkNotNullParameter(consent, "consent");
        Intrinsics.checkNotNullParameter(bannerSize, "bannerSize");
        this.bannerSize = bannerSize;
    }

    public final BannerSize getBannerSize() {
        return this.bannerSize;
    }
}
