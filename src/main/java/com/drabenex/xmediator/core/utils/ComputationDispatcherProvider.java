/*
 * Supplies Dispatchers.getDefault() as a zero-argument function; CoroutineDispatchers wraps
 * INSTANCE in lazy, so the dispatcher is fetched once, on the first getComputation() call.
 */
package com.drabenex.xmediator.core.utils;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ComputationDispatcherProvider extends Lambda<CoroutineDispatcher> implements Function0<CoroutineDispatcher> {

    public static final ComputationDispatcherProvider INSTANCE = new ComputationDispatcherProvider();

    ComputationDispatcherProvider() {
        super(0);
    }

    @Override
    public final CoroutineDispatcher invoke() {
        return Dispatchers.getDefault();
    }
}
