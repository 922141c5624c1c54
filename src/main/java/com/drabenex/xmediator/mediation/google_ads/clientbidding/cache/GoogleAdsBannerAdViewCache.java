/*
 * Process-wide banner cache. Its single INSTANCE wraps its own InMemoryAdCache of CachedBanner
 * entries and forwards get, remove and save after null checks. All callers therefore share one key
 * space for banners, separate from the interstitial and rewarded caches.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import kotlin.jvm.internal.Intrinsics;

public final class GoogleAdsBannerAdViewCache implements GoogleAdsCache<CachedBanner> {
    public static final GoogleAdsBannerAdViewCache INSTANCE = new GoogleAdsBannerAdViewCache();
    /**
     * Entries live as long as this singleton, so a cached view stays referenced until remove is
     * called for its key.
     */
    private final InMemoryAdCache<CachedBanner> cache = new InMemoryAdCache<>();

    private GoogleAdsBannerAdViewCache() {
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public CachedBanner get(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        return this.cache.get(key);
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public boolean remove(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        return this.cache.remove(key);
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public void save(String key, CachedBanner cachedBanner) {
        Intrinsics.checkNotNullParameter(key, "");
        Intrinsics.checkNotNullParameter(cachedBanner, "");
        this.cache.save(key, cachedBanner);
    }
}
