/*
 * Supplies the fixed log text "show" as a zero-argument function; ShowableAd.show passes its
 * single shared INSTANCE to the logger.
 */
package com.drabenex.xmediator.core.domain.fullscreen;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ShowMessage extends Lambda<String> implements Function0<String> {
    public static final ShowMessage INSTANCE;

    ShowMessage() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "show";
    }

    static {
        INSTANCE = new ShowMessage();
    }
}
