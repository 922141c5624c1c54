/*
 * Reads an adapter's impression timeout from its params map and falls back to a fixed default.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request;

import java.util.Map;

import kotlin.text.StringsKt;

public final class WaterfallAdapterConfigurationKt {
    public static final String IMPRESSION_TIMEOUT_KEY = "impression_timeout";
    public static final long DEFAULT_IMPRESSION_TIMEOUT = 50L;

    public static final long getImpressionTimeout(WaterfallAdapterConfiguration waterfallAdapterConfiguration) {
        Map<String, Object> params = waterfallAdapterConfiguration != null ? waterfallAdapterConfiguration.getParams() : null;
        Object value = params != null ? params.get("impression_timeout") : null;
        String stringValue = value != null ? value.toString() : null;
        // Any missing step yields the default of 50: a null configuration, null params, no entry,
        // or a value whose toString is not a whole number, such as "1.5". A value of "200" or
        // Integer 200 gives 200.
        Long longValue = stringValue != null ? StringsKt.toLongOrNull(stringValue) : null;
        return longValue != null ? longValue : DEFAULT_IMPRESSION_TIMEOUT;
    }
}
