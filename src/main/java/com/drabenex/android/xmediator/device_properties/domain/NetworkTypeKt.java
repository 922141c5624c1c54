/*
 * Builds a one-entry map that pairs the lowercase connection-type key from KeyKt with the network
 * type's constant name, also lowercased under the US locale.
 */
package com.drabenex.android.xmediator.device_properties.domain;

import java.util.Locale;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

public final class NetworkTypeKt {
    public static final Map<String, String> mapOf(NetworkType networkType) {
        String key = KeyKt.key(Key.CONNECTION_TYPE);
        String name = networkType.name();
        Locale locale = Locale.US;
        String lowerCase = name.toLowerCase(locale);
        return MapsKt.mapOf(TuplesKt.to(key, lowerCase));
    }
}
