/*
 * Holds one shared, stateless zero-argument function object whose invoke returns a new
 * Interstitial on every call.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class InterstitialFactory extends Lambda<Interstitial> implements Function0<Interstitial> {
    public static final InterstitialFactory INSTANCE = new InterstitialFactory();

    InterstitialFactory() {
        super(0);
    }

    @Override
    public final Interstitial invoke() {
        return new Interstitial();
    }
}
