/*
 * Builds the debug log message for removing a rewarded listener. The text is made only when invoke
 * runs, and it includes the listener's toString value.
 */
package com.weldedor.android.xmediator.core.api;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class RemoveListenerLog extends Lambda<String> implements Function0<String> {
    final RewardedAds.Listener listener;

    RemoveListenerLog(RewardedAds.Listener listener) {
        super(0);
        this.listener = listener;
    }

    @Override
    public final String invoke() {
        return "Called #removeListener: " + this.listener;
    }
}
