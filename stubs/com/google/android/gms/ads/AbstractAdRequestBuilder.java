/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls. As in the real SDK (22+), AdRequest.Builder and AdManagerAdRequest.Builder are
 * siblings under this class, whose setters return the concrete builder. The stand-in's requests
 * carry nothing: its answers depend only on the ad unit.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public abstract class AbstractAdRequestBuilder<T extends AbstractAdRequestBuilder<T>> {

    protected AbstractAdRequestBuilder() {
    }

    public T addCustomTargeting(String key, String value) {
        return self();
    }

    public T addNetworkExtrasBundle(Class<? extends MediationExtrasReceiver> adapterClass, Bundle networkExtras) {
        return self();
    }

    public T setAdString(String adString) {
        return self();
    }

    public T setRequestAgent(String requestAgent) {
        return self();
    }

    protected abstract T self();
}
