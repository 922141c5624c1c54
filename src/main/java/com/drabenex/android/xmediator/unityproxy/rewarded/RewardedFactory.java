/*
 * Holds one shared, stateless zero-argument function object whose invoke returns a new Rewarded on
 * each call.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RewardedFactory extends Lambda<Rewarded> implements Function0<Rewarded> {
    public static final RewardedFactory INSTANCE = new RewardedFactory();

    RewardedFactory() {
        super(0);
    }

    @Override
    public final Rewarded invoke() {
        return new Rewarded();
    }
}
