package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

import x6.l_2;

public final class InMemoryImagesRepository {
    public static final InMemoryImagesRepository INSTANCE = new InMemoryImagesRepository();

    /**
     * ConcurrentHashMap lets reads and writes come from different threads. Nothing removes
     * entries, so cached bitmaps stay until the process ends.
     */
    private static final ConcurrentHashMap<String, Bitmap> cache = new ConcurrentHashMap<>();

    private InMemoryImagesRepository() {
    }

    /**
     * Returns null when the URL has not been saved.
     */
    public final Bitmap get(String url) {
        l_2.f(url, "url");
        return cache.get(url);
    }

    public final void save(String url, Bitmap bitmap) {
        l_2.f(url, "url");
        l_2.f(bitmap, "bitmap");
        cache.put(url, bitmap);
    }
}
