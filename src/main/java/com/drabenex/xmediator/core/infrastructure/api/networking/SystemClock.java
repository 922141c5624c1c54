package com.drabenex.xmediator.core.infrastructure.api.networking;

import w6.a_2;

import x6.m_2;

final class SystemClock extends m_2<Long> implements a_2<Long> {
    public static final SystemClock INSTANCE = new SystemClock();

    SystemClock() {
        super(0);
    }

    @Override
    public final Long invoke() {
        return System.currentTimeMillis();
    }
}
