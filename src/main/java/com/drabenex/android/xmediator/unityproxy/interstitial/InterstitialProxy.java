/*
 * Keeps a static registry of Interstitial objects keyed by random UUID strings, so callers hold
 * only an id string. create builds an instance through the shared factory, forwards its arguments
 * to that instance's create, stores it, and returns the id. load and show look the id up and
 * forward the call. They do nothing when the id is unknown. destroy unregisters the entry before
 * destroying it, so later calls with that id are no-ops.
 */
package com.drabenex.android.xmediator.unityproxy.interstitial;

import android.app.Activity;

import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import kotlin.jvm.functions.Function0;

public final class InterstitialProxy {
    public static final InterstitialProxy INSTANCE = new InterstitialProxy();

    private static final Function0<Interstitial> createInterstitial = InterstitialFactory.INSTANCE;

    private static final Map<String, Interstitial> interstitials = new LinkedHashMap<>();

    public static final String create(
        Activity activity,
        String placementId,
        boolean adaptiveBanner,
        boolean testMode,
        UnityInterstitialListener listener
    ) {
        // A fresh random UUID per call makes key collisions practically impossible, so put never
        // replaces an earlier instance.
        String instanceId = UUID.randomUUID().toString();
        Interstitial interstitial = createInterstitial.invoke();
        interstitial.create(
            activity,
            placementId,
            adaptiveBanner,
            testMode,
            listener
        );
        // Registration happens only after interstitial.create returns, so if that call throws,
        // nothing is stored and no id reaches the caller.
        interstitials.put(instanceId, interstitial);
        return instanceId;
    }

    public static final void destroy(String instanceId) {
        // remove both fetches and unregisters, so a second destroy with the same id gets null and
        // does nothing.
        Interstitial interstitial = interstitials.remove(instanceId);
        if (interstitial != null) {
            interstitial.destroy();
        }
    }

    public static final void load(String instanceId, CustomPropertiesDto customProperties) {
        Interstitial interstitial = interstitials.get(instanceId);
        if (interstitial != null) {
            interstitial.load(customProperties);
        }
    }

    public static final void show(String instanceId, Activity activity) {
        Interstitial interstitial = interstitials.get(instanceId);
        if (interstitial != null) {
            interstitial.show(activity);
        }
    }

    private InterstitialProxy() {}
}
