package com.drabenex.xmediator.core.utils;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.coroutines.CoroutineContext;

public class CoroutineDispatchers {

    /**
     * Each getter casts getValue() to CoroutineContext, so a provider of any other type fails with
     * ClassCastException there.
     */
    private final Lazy mainDispatcher = LazyKt.lazy(MainDispatcherProvider.INSTANCE);
    private final Lazy ioDispatcher = LazyKt.lazy(IoDispatcherProvider.INSTANCE);
    private final Lazy computationDispatcher = LazyKt.lazy(ComputationDispatcherProvider.INSTANCE);

    public CoroutineContext getComputation() {
        return (CoroutineContext) computationDispatcher.getValue();
    }

    public CoroutineContext getIO() {
        return (CoroutineContext) ioDispatcher.getValue();
    }

    public CoroutineContext getMain() {
        return (CoroutineContext) mainDispatcher.getValue();
    }
}
