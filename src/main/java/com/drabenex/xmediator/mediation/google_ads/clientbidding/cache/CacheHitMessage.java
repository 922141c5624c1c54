package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import x6.m_2;

final class CacheHitMessage extends m_2 implements w6.a_2 {
    final /* synthetic */ String key;

    CacheHitMessage(String key) {
        super(0);
        this.key = key;
    }

    /**
     * For key "abc" this yields "Returning cached ad result for abc"; the text is built only when
     * invoke() runs.
     */
    public final String message() {
        StringBuilder sb = new StringBuilder("Returning cached ad result for ");
        sb.append(this.key);
        return sb.toString();
    }

    @Override
    public Object invoke() {
        return message();
    }
}
