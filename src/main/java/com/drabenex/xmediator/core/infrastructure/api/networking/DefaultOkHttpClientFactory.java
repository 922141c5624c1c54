package com.drabenex.xmediator.core.infrastructure.api.networking;

import t7.a0_2;

import w6.a_2;

import x6.m_2;

final class DefaultOkHttpClientFactory extends m_2<a0_2> implements a_2<a0_2> {
    public static final DefaultOkHttpClientFactory INSTANCE = new DefaultOkHttpClientFactory();

    DefaultOkHttpClientFactory() {
        super(0);
    }

    /**
     * Every call returns a new a0_2, so callers that want one shared instance must keep it
     * themselves.
     */
    @Override
    public final a0_2 invoke() {
        return new a0_2();
    }
}
