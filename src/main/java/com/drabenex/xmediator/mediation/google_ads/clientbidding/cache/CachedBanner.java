/*
 * Pairs a loaded banner AdView with the bid response it came from. A banner cache entry can then
 * hand back both the view to show and its bidding data. Both parts must be non-null and are fixed
 * once constructed.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;
import com.google.android.gms.ads.AdView;

import kotlin.jvm.internal.Intrinsics;

public final class CachedBanner {
    private final BidderAdapterResponse bidderAdapterResponse;
    private final AdView view;

    public CachedBanner(AdView adView, BidderAdapterResponse bidderAdapterResponse) {
        Intrinsics.checkNotNullParameter(adView, "");
        Intrinsics.checkNotNullParameter(bidderAdapterResponse, "");
        this.view = adView;
        this.bidderAdapterResponse = bidderAdapterResponse;
    }

    public final BidderAdapterResponse getBidderAdapterResponse() {
        return this.bidderAdapterResponse;
    }

    public final AdView getView() {
        return this.view;
    }
}
