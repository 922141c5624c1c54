/*
 * Singleton zero-argument lambda yielding the fixed debug message logged after an initialization
 * result is recorded, shared by every call.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class SetInitResultLog extends Lambda<String> implements Function0<String> {
    public static final SetInitResultLog INSTANCE = new SetInitResultLog();

    SetInitResultLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Initialization result set";
    }
}
