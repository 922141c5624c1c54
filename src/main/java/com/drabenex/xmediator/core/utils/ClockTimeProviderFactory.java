package com.drabenex.xmediator.core.utils;

import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider;

import w6.a_2;

import x6.m_2;

final class ClockTimeProviderFactory extends m_2<StandardClockTimeProvider> implements a_2<StandardClockTimeProvider> {

    public static final ClockTimeProviderFactory INSTANCE = new ClockTimeProviderFactory();

    ClockTimeProviderFactory() {
        super(0);
    }

    @Override
    public final StandardClockTimeProvider invoke() {
        // Builds a new StandardClockTimeProvider on each invoke. TimeUtilsKt passes INSTANCE to
        // i_2.b for its clockTimeProvider field.
        return new StandardClockTimeProvider();
    }
}
