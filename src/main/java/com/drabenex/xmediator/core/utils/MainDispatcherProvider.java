/*
 * Supplies Dispatchers.getMain() as a zero-argument function; through the lazy in
 * CoroutineDispatchers the main dispatcher is looked up only when getMain() is first called.
 */
package com.drabenex.xmediator.core.utils;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class MainDispatcherProvider extends Lambda<MainCoroutineDispatcher> implements Function0<MainCoroutineDispatcher> {

    public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();

    MainDispatcherProvider() {
        super(0);
    }

    @Override
    public final MainCoroutineDispatcher invoke() {
        return Dispatchers.getMain();
    }
}
