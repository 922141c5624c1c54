/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls. Initialization completes through the listener, on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    static final String ERROR_DOMAIN = "stand-in";

    private static volatile InitializationStatus initializationStatus;
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    /**
     * Ignores the context and starts no adapters; it reports ready on a later main-looper turn.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandIn.post(() -> {
            initializationStatus = new ReadyStatus();
            if (listener != null) {
                listener.onInitializationComplete(initializationStatus);
            }
        });
    }

    /**
     * Does nothing in this stub; in the real SDK this call stops mediation adapters from being
     * initialized when initialize runs later.
     */
    public static void disableMediationAdapterInitialization(Context context) {
    }

    /** Null until initialize completes. */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }

    /** The inspector opens and closes at once, without error. */
    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        StandIn.adInspectorOpenings.incrementAndGet();
        StandIn.post(() -> listener.onAdInspectorClosed(null));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    private static final class ReadyStatus implements InitializationStatus {
        @Override
        public Map<String, AdapterStatus> getAdapterStatusMap() {
            return Collections.singletonMap(MobileAds.class.getName(), () -> AdapterStatus.State.READY);
        }
    }
}
