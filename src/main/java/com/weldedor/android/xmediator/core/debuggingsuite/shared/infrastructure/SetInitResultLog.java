package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure;

import w6.a_2;

import x6.m_2;

/**
 * Message supplier passed to the logger by setInitializationResult; one shared instance.
 */
final class SetInitResultLog extends m_2<String> implements a_2<String> {
    public static final SetInitResultLog INSTANCE = new SetInitResultLog();

    SetInitResultLog() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "Initialization result set";
    }
}
