package com.drabenex.xmediator.core.utils;

import com.drabenex.xmediator.core.domain.core.StandardClockTimeProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ClockTimeProviderFactory extends Lambda<StandardClockTimeProvider> implements Function0<StandardClockTimeProvider> {

    public static final ClockTimeProviderFactory INSTANCE = new ClockTimeProviderFactory();

    ClockTimeProviderFactory() {
        super(0);
    }

    @Override
    public final StandardClockTimeProvider invoke() {
        // Builds a new StandardClockTimeProvider on each invoke. TimeUtilsKt passes INSTANCE to
        // lazy for its clockTimeProvider field.
        return new StandardClockTimeProvider();
    }
}
