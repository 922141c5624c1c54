package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import x6.m_2;

final class CacheRemoveMessage extends m_2 implements w6.a_2 {
    final /* synthetic */ String key;

    CacheRemoveMessage(String key) {
        super(0);
        this.key = key;
    }

    /**
     * For key "abc" this yields "Removing ad result for abc", built on each call.
     */
    public final String message() {
        return "Removing ad result for " + this.key;
    }

    @Override
    public Object invoke() {
        return message();
    }
}
