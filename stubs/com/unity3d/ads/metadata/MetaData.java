// Stand-in for the Unity Ads SDK class of the same name (see UnityAds). Committed values are kept in
// one process-wide map, where the real SDK stores them for its own use.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MetaData {

    /** Every committed key with its last value. */
    public static final Map<String, Object> committed = new ConcurrentHashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    public MetaData(Context context) {
    }

    public synchronized boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public synchronized void commit() {
        committed.putAll(values);
    }
}
