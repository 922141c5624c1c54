/*
 * Supplies the fixed debug message logged before the reflection fallback tries to open the
 * inspector; one shared INSTANCE is enough because nothing is captured.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class FallbackOpenLog extends Lambda<String> implements Function0<String> {
    public static final FallbackOpenLog INSTANCE;

    @Override
    public final String invoke() {
        return "Attempting to open Google's AdInspector using fallback";
    }

    static {
        INSTANCE = new FallbackOpenLog();
    }

    FallbackOpenLog() {
        super(0);
    }
}
