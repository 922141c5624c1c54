/*
 * Turns Key and CustomKey enum constants into lowercase string keys. Lowercasing uses the US
 * locale, so the result does not change with the device's language settings.
 */
package com.drabenex.android.xmediator.device_properties.domain;

import java.util.Locale;

public final class KeyKt {
    public static final String key(CustomKey customKey) {
        String name = customKey.name();
        Locale locale = Locale.US;
        String lowerCase = name.toLowerCase(locale);
        return lowerCase;
    }

    public static final String key(Key key) {
        String name = key.name();
        Locale locale = Locale.US;
        String lowerCase = name.toLowerCase(locale);
        return lowerCase;
    }
}
