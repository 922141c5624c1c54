/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here). Not part of the real
 * SDK: this class is how a test or the example tells the stand-in what to answer.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads of an ad unit in refusedAdUnits end in a no-fill LoadAdError; every other load succeeds.
 * A loaded ad's ResponseInfo holds the eCPM given in ecpmByAdUnit (0 when none) in the fields the
 * SDK's eCPM reader reflects. Callbacks arrive on the main looper, as with the real SDK.
 */
public final class StandIn {
    public static final Set<String> refusedAdUnits = ConcurrentHashMap.newKeySet();
    public static final Map<String, Double> ecpmByAdUnit = new ConcurrentHashMap<>();
    /** Counts the openings of the Ad Inspector. */
    public static final AtomicInteger adInspectorOpenings = new AtomicInteger();

    private StandIn() {
    }

    /** Posts each event to the main looper, in order. */
    public static void post(Runnable... events) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (Runnable event : events) {
            handler.post(event);
        }
    }

    public static boolean refuses(String adUnitId) {
        return adUnitId != null && refusedAdUnits.contains(adUnitId);
    }

    public static ResponseInfo responseInfo(String adUnitId) {
        Double ecpm = adUnitId == null ? null : ecpmByAdUnit.get(adUnitId);
        return new ResponseInfo(adUnitId, Math.round((ecpm == null ? 0.0 : ecpm) * 1000));
    }

    /** The stand-in's no-fill error: code 1. */
    public static LoadAdError noFill(String adUnitId) {
        return new LoadAdError(1, "No ad for " + adUnitId, MobileAds.ERROR_DOMAIN, null, responseInfo(adUnitId));
    }

    /** The stand-in's answer to a second show of the same ad: code 2. */
    public static AdError alreadyShown() {
        return new AdError(2, "Shown before", MobileAds.ERROR_DOMAIN, null);
    }
}
