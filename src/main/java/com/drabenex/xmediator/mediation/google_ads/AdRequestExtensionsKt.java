/*
 * Turns a Consent into Google Mobile Ads network extras. An explicit false user consent adds
 * "npa"="1". Do-not-sell adds "rdp"=1 and stores "gad_rdp"=1 in the Activity's preferences. A
 * reset flag without do-not-sell removes that stored key. The Builder form fills a fresh Bundle
 * and attaches it for AdMobAdapter only when something was added, while the Bundle form writes
 * into a caller's bundle, as AdRequestResolver does.
 */
package com.drabenex.xmediator.mediation.google_ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.drabenex.xmediator.mediation.google_ads.domain.entities.Consent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class AdRequestExtensionsKt {
    private static final Bundle addNonPersonalizedFlag(Bundle bundle, Boolean bool) {
        // Only an explicit false sets npa; null and true leave the bundle unchanged.
        if (bool != null && !bool.booleanValue()) {
            bundle.putString("npa", "1");
        }
        return bundle;
    }

    public static final AdRequest.Builder addConsent(AdRequest.Builder builder, WeakReference<Activity> activityReference, Consent consent) {
        Intrinsics.checkNotNullParameter(builder, "");
        Intrinsics.checkNotNullParameter(activityReference, "");
        Intrinsics.checkNotNullParameter(consent, "");
        Bundle bundle = new Bundle();
        addConsent(bundle, consent, activityReference);
        // With no consent signals the bundle stays empty, and the builder is returned without
        // extras.
        if (!bundle.isEmpty()) {
            builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        return builder;
    }

    public static final void addConsent(Bundle bundle, Consent consent, WeakReference<Activity> activityReference) {
        Intrinsics.checkNotNullParameter(bundle, "");
        Intrinsics.checkNotNullParameter(consent, "");
        Intrinsics.checkNotNullParameter(activityReference, "");
        addNonPersonalizedFlag(bundle, consent.getHasUserConsent());
        // Do-not-sell wins over reset: when both are true, gad_rdp is written rather than removed.
        applyRdpConsent(bundle, consent.getDoNotSell(), activityReference, consent.getReset());
    }

    private static final Bundle applyRdpConsent(Bundle bundle, Boolean bool, WeakReference<Activity> weakReference, Boolean bool2) {
        SharedPreferences.Editor editorRemove;
        // Example: doNotSell=true gives bundle rdp=1 and stored gad_rdp=1. doNotSell null or false
        // with reset=true only removes gad_rdp. Neither flag returns the bundle untouched.
        if (bool != null && bool.booleanValue()) {
            bundle.putInt("rdp", 1);
            Activity activity = weakReference.get();
            // If the Activity has been collected, rdp is still in the bundle but nothing is
            // stored.
            if (activity == null) {
                return bundle;
            }
            // These are the Activity's own preferences, not the app default
            // file.
            SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);
            if (preferences == null) {
                return bundle;
            }
            SharedPreferences.Editor editorEdit = preferences.edit();
            // editorRemove holds whichever edited editor its branch produced; every null along the
            // chain returns early without saving.
            if (editorEdit == null || (editorRemove = editorEdit.putInt("gad_rdp", 1)) == null) {
                return bundle;
            }
        } else if (bool2 == null || !bool2.booleanValue()) {
            return bundle;
        } else {
            Activity activity2 = weakReference.get();
            if (activity2 == null) {
                return bundle;
            }
            SharedPreferences preferences2 = activity2.getPreferences(Context.MODE_PRIVATE);
            if (preferences2 == null) {
                return bundle;
            }
            SharedPreferences.Editor editorEdit2 = preferences2.edit();
            if (editorEdit2 == null || (editorRemove = editorEdit2.remove("gad_rdp")) == null) {
                return bundle;
            }
        }
        // Reached only after one of the two edits; apply writes asynchronously.
        editorRemove.apply();
        return bundle;
    }
}
