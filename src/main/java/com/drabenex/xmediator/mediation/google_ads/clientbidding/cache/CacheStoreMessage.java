/*
 * Builds the log text for storing an entry, naming the key. InMemoryAdCache.save passes it to the
 * logger, and invoke returns the message string.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CacheStoreMessage extends Lambda implements Function0 {
    final /* synthetic */ String key;

    CacheStoreMessage(String key) {
        super(0);
        this.key = key;
    }

    public final String message() {
        return "Storing ad result for " + this.key;
    }

    @Override
    public Object invoke() {
        return message();
    }
}
