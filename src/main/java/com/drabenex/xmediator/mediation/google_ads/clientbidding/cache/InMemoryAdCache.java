/*
 * Thread-safe map from key to entry that backs the three format caches. It logs each store, each
 * removal and each hit under the category from getGoogleC2S, passing the message as an object
 * whose invoke builds the text.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.drabenex.xmediator.mediation.google_ads.utils.LoggerCategoryKt;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import kotlin.jvm.internal.Intrinsics;

final class InMemoryAdCache<T> implements GoogleAdsCache<T> {
    /**
     * ConcurrentHashMap lets callers read and write it from several threads without their own
     * locking. It rejects null keys and values, so save needs a non-null entry.
     */
    private final ConcurrentMap<String, T> entries = new ConcurrentHashMap<>();

    public InMemoryAdCache() {
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public T get(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        T entry = this.entries.get(key);
        // A miss is not logged; only a hit produces a message.
        if (entry != null) {
            XMediatorLogger.INSTANCE.info_brL6HTI(LoggerCategoryKt.getGoogleC2S(Category.Companion), new CacheHitMessage(key));
        }
        return entry;
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public boolean remove(String key) {
        Intrinsics.checkNotNullParameter(key, "");
        // The removal is logged before anything happens, even when the key is absent. The method
        // returns true only if an entry was actually removed.
        XMediatorLogger.INSTANCE.info_brL6HTI(LoggerCategoryKt.getGoogleC2S(Category.Companion), new CacheRemoveMessage(key));
        return this.entries.remove(key) != null;
    }

    @Override // com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsCache
    public void save(String key, T entry) {
        Intrinsics.checkNotNullParameter(key, "");
        XMediatorLogger.INSTANCE.info_brL6HTI(LoggerCategoryKt.getGoogleC2S(Category.Companion), new CacheStoreMessage(key));
        // Replaces any earlier entry stored under the same key.
        this.entries.put(key, entry);
    }
}
