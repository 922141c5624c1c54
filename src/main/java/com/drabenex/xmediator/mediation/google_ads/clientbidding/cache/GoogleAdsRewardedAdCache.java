package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;

import x6.l_2;

/**
 * Process-wide rewarded cache that stores only the bid response. Its entries are separate from the
 * banner and interstitial caches, so the same key may appear in each without collision.
 */
public final class GoogleAdsRewardedAdCache implements GoogleAdsCache<BidderAdapterResponse> {
    public static final GoogleAdsRewardedAdCache INSTANCE = new GoogleAdsRewardedAdCache();
    private final InMemoryAdCache<BidderAdapterResponse> cache = new InMemoryAdCache<>();

    private GoogleAdsRewardedAdCache() {
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public BidderAdapterResponse get(String key) {
        l_2.f(key, "");
        return this.cache.get(key);
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public boolean remove(String key) {
        l_2.f(key, "");
        return this.cache.remove(key);
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public void save(String key, BidderAdapterResponse bidderAdapterResponse) {
        l_2.f(key, "");
        l_2.f(bidderAdapterResponse, "");
        this.cache.save(key, bidderAdapterResponse);
    }
}
