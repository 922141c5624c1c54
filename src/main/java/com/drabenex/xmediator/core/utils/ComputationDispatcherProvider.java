package com.drabenex.xmediator.core.utils;

import i7.d1_2;
import i7.j0_2;

import w6.a_2;

import x6.m_2;

/**
 * CoroutineDispatchers uses this shared, stateless instance for its computation field.
 */
final class ComputationDispatcherProvider extends m_2<j0_2> implements a_2<j0_2> {

    public static final ComputationDispatcherProvider INSTANCE = new ComputationDispatcherProvider();

    ComputationDispatcherProvider() {
        super(0);
    }

    @Override
    public final j0_2 invoke() {
        // The IO and main providers differ only by calling b() and c() here.
        return d1_2.a();
    }
}
