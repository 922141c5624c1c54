/*
 * Singleton zero-argument lambda yielding the fixed debug message logged when app details are set;
 * one shared instance serves every call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SetAppDetailsLog extends Lambda<String> implements Function0<String> {
    public static final SetAppDetailsLog INSTANCE = new SetAppDetailsLog();

    SetAppDetailsLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Init settings set";
    }
}
