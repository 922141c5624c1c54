package com.drabenex.xmediator.core.utils;

import i7.d1_2;
import i7.l2_2;

import w6.a_2;

import x6.m_2;

/**
 * CoroutineDispatchers uses this shared, stateless instance for its main field.
 */
final class MainDispatcherProvider extends m_2<l2_2> implements a_2<l2_2> {

    public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();

    MainDispatcherProvider() {
        super(0);
    }

    @Override
    public final l2_2 invoke() {
        return d1_2.c();
    }
}
