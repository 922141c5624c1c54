/*
 * Process-wide bitmap cache keyed by URL: a single instance fronts a static ConcurrentHashMap, so
 * get and save may run on different threads, and get returns null for a URL never saved. Saving an
 * existing URL replaces its bitmap.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class InMemoryImagesRepository {
    public static final InMemoryImagesRepository INSTANCE = new InMemoryImagesRepository();

    private static final ConcurrentHashMap<String, Bitmap> cache = new ConcurrentHashMap<>();

    private InMemoryImagesRepository() {
    }

    public final Bitmap get(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        return cache.get(url);
    }

    public final void save(String url, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        cache.put(url, bitmap);
    }
}
