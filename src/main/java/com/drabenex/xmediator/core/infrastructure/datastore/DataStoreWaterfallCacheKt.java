package com.drabenex.xmediator.core.infrastructure.datastore;

import com.drabenex.xmediator.core.utils.logging.Category;

import java.util.Map;

import l6.n_2;
import l6.s_2;

import m6.j0_2;

import x6.l_2;

public final class DataStoreWaterfallCacheKt {
    private static final String WATERFALL_CACHE_CATEGORY = Category.constructor_impl("WATERFALL-CACHE");
    /**
     * This is the property key added by withCachedWaterfallFlag, and the value paired with it is
     * always Boolean.TRUE.
     */
    public static final String CACHED_WATERFALL_KEY = "cached_waterfall";

    // Returns the given properties with the cached-waterfall marker added, or only the marker when there are none.
    static final Map<String, Object> withCachedWaterfallFlag(Map<String, ? extends Object> map) {
        n_2 flag = s_2.a(CACHED_WATERFALL_KEY, Boolean.TRUE);
        Map result;
        if (map != null) {
            result = j0_2.m(map, flag);
            // A null result from combining falls through to the flag-only map, the same as a null
            // input.
            if (result != null) {
                return result;
            }
        }
        result = j0_2.e(flag);
        return result;
    }

    public static final String getWaterfallCache(Category.Companion companion) {
        l_2.f(companion, "<this>");
        return WATERFALL_CACHE_CATEGORY;
    }
}
