package com.drabenex.xmediator.core.utils;

import l6.h_2;
import l6.i_2;

import p6.g_2;

public class CoroutineDispatchers {

    /**
     * Each getter casts getValue() to g_2, so a provider of any other type fails with
     * ClassCastException there.
     */
    private final h_2 mainDispatcher = i_2.b(MainDispatcherProvider.INSTANCE);
    private final h_2 ioDispatcher = i_2.b(IoDispatcherProvider.INSTANCE);
    private final h_2 computationDispatcher = i_2.b(ComputationDispatcherProvider.INSTANCE);

    public g_2 getComputation() {
        return (g_2) computationDispatcher.getValue();
    }

    public g_2 getIO() {
        return (g_2) ioDispatcher.getValue();
    }

    public g_2 getMain() {
        return (g_2) mainDispatcher.getValue();
    }
}
