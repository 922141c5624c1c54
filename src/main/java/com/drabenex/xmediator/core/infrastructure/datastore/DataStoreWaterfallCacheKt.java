/*
 * Holds the WATERFALL-CACHE logging category, exposed as an extension on Category.Companion, plus
 * a helper that tags a property map with cached_waterfall set to true.
 */
package com.drabenex.xmediator.core.infrastructure.datastore;

import com.drabenex.xmediator.core.utils.logging.Category;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class DataStoreWaterfallCacheKt {
    private static final String WATERFALL_CACHE_CATEGORY = Category.constructor_impl("WATERFALL-CACHE");
    public static final String CACHED_WATERFALL_KEY = "cached_waterfall";

    // Returns the given properties with the cached-waterfall marker added, or only the marker when there are none.
    static final Map<String, Object> withCachedWaterfallFlag(Map<String, ? extends Object> map) {
        Pair<String, Boolean> flag = TuplesKt.to(CACHED_WATERFALL_KEY, Boolean.TRUE);
        Map result;
        // A null map falls through to a single-entry map. MapsKt.plus builds a new map, so the
        // input stays unchanged and an existing cached_waterfall entry is overwritten with true.
        if (map != null) {
            result = MapsKt.plus(map, flag);
            if (result != null) {
                return result;
            }
        }
        result = MapsKt.mapOf(flag);
        return result;
    }

    public static final String getWaterfallCache(Category.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return WATERFALL_CACHE_CATEGORY;
    }
}
