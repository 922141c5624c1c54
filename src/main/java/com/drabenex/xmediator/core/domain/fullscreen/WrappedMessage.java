/*
 * Delegates to another zero-argument message function and calls it only when invoked, so
 * ShowableAd hands the logger text that is built on demand.
 */
package com.drabenex.xmediator.core.domain.fullscreen;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class WrappedMessage extends Lambda<String> implements Function0<String> {
    final Function0<String> message;

    @Override
    public final String invoke() {
        return this.message.invoke();
    }

    WrappedMessage(final Function0<String> message) {
        super(0);
        this.message = message;
    }
}
