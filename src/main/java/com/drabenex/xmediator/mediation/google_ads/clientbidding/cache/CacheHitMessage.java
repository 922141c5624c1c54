/*
 * Builds the log line for a cache hit, naming the key it captured. InMemoryAdCache.get passes it
 * to the logger, and invoke returns the same text as message.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheHitMessage extends Lambda implements Function0 {
    final /* synthetic */ String key;

    CacheHitMessage(String key) {
        super(0);
        this.key = key;
    }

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
