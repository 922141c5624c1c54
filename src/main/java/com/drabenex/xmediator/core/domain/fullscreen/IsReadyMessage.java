/*
 * Supplies the fixed log text "isReady" as a stateless zero-argument function, shared through the
 * single INSTANCE created when the class loads.
 */
package com.drabenex.xmediator.core.domain.fullscreen;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class IsReadyMessage extends Lambda<String> implements Function0<String> {
    public static final IsReadyMessage INSTANCE;

    IsReadyMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "isReady";
    }

    static {
        INSTANCE = new IsReadyMessage();
    }
}
