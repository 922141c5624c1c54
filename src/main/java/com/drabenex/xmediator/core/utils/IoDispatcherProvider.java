/*
 * Supplies Dispatchers.getIO() as a zero-argument function; CoroutineDispatchers wraps INSTANCE in
 * lazy, so the IO dispatcher is fetched once, on the first getIO() call.
 */
package com.drabenex.xmediator.core.utils;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class IoDispatcherProvider extends Lambda<CoroutineDispatcher> implements Function0<CoroutineDispatcher> {

    public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();

    IoDispatcherProvider() {
        super(0);
    }

    @Override
    public final CoroutineDispatcher invoke() {
        return Dispatchers.getIO();
    }
}
