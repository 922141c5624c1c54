/*
 * Process-wide rewarded cache of bid responses. Its single INSTANCE forwards get, remove and save
 * to its own InMemoryAdCache after null checks. The map is kept apart from the interstitial cache
 * even though both store the same type, so equal keys in the two do not collide.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleAdsRewardedAdCache implements GoogleAdsCache<BidderAdapterResponse> {
    public static final GoogleAdsRewardedAdCache INSTANCE = new GoogleAdsRewardedAdCache();
    private final InMemoryAdCache<BidderAdapterResponse> cache = new InMemoryAdCache<>();

    private GoogleAdsRewardedAdCache() {
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public BidderAdapterResponse get(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        return this.cache.get(key);
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public boolean remove(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        return this.cache.remove(key);
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public void save(String key, BidderAdapterResponse bidderAdapterResponse) {
        Intrinsics.checkNotNullParameter(key, "");
        Intrinsics.checkNotNullParameter(bidderAdapterResponse, "");
        this.cache.save(key, bidderAdapterResponse);
    }
}
