/*
 * Builds the log text for a cache removal, naming the key. InMemoryAdCache.remove passes it to the
 * logger, and invoke returns the message string.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheRemoveMessage extends Lambda implements Function0 {
    final /* synthetic */ String key;

    CacheRemoveMessage(String key) {
        super(0);
        this.key = key;
    }

    public final String message() {
        return "Removing ad result for " + this.key;
    }

    @Override
    public Object invoke() {
        return message();
    }
}
