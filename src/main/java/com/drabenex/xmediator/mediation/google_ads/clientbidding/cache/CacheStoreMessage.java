package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import x6.m_2;

final class CacheStoreMessage extends m_2 implements w6.a_2 {
    final /* synthetic */ String key;

    CacheStoreMessage(String key) {
        super(0);
        this.key = key;
    }

    /**
     * For key "abc" this yields "Storing ad result for abc", built on each call.
     */
    public final String message() {
        return "Storing ad result for " + this.key;
    }

    @Override
    public Object invoke() {
        return message();
    }
}
