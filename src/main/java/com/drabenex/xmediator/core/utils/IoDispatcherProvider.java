package com.drabenex.xmediator.core.utils;

import i7.d1_2;
import i7.j0_2;

import w6.a_2;

import x6.m_2;

/**
 * CoroutineDispatchers uses this shared, stateless instance for its IO field.
 */
final class IoDispatcherProvider extends m_2<j0_2> implements a_2<j0_2> {

    public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();

    IoDispatcherProvider() {
        super(0);
    }

    @Override
    public final j0_2 invoke() {
        return d1_2.b();
    }
}
