/*
 * Supplies the fixed debug message logged when the inspector reports it has closed; one shared
 * INSTANCE is enough because nothing is captured.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.utils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class AdInspectorClosedLog extends Lambda<String> implements Function0<String> {
    public static final AdInspectorClosedLog INSTANCE;

    @Override
    public final String invoke() {
        return "Google's AdInspector closed.";
    }

    static {
        INSTANCE = new AdInspectorClosedLog();
    }

    AdInspectorClosedLog() {
        super(0);
    }
}
