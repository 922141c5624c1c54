@file:JvmName("AdRequestExtensionsKt")

package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.drabenex.xmediator.mediation.google_ads.domain.entities.Consent
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AbstractAdRequestBuilder
import java.lang.ref.WeakReference

/*
 * Kotlin form of AdRequestExtensionsKt.java (left out of the build): Kotlin calls addConsent as an
 * extension on both request builders, which are siblings under AbstractAdRequestBuilder, and Java
 * (AdRequestResolver) calls the Bundle form statically.
 */

/**
 * "npa" is set only when consent is explicitly false. An unknown (null) consent adds nothing.
 */
private fun Bundle.addNonPersonalizedFlag(hasUserConsent: Boolean?): Bundle {
    if (hasUserConsent == false) {
        putString("npa", "1")
    }
    return this
}

fun <T : AbstractAdRequestBuilder<T>> T.addConsent(activityReference: WeakReference<Activity>, consent: Consent): T {
    val bundle = Bundle()
    addConsent(bundle, consent, activityReference)
    // The AdMob extras bundle is attached only if consent produced at least one entry.
    if (!bundle.isEmpty) {
        addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
    }
    return this
}

fun addConsent(bundle: Bundle, consent: Consent, activityReference: WeakReference<Activity>) {
    bundle.addNonPersonalizedFlag(consent.hasUserConsent)
    bundle.applyRdpConsent(consent.doNotSell, activityReference, consent.reset)
}

/**
 * If doNotSell is true, this puts rdp=1 and stores gad_rdp=1. Otherwise, if reset is true, it
 * removes gad_rdp. Otherwise it changes nothing. A collected Activity still gets the bundle
 * flag, but no preferences are written.
 */
private fun Bundle.applyRdpConsent(doNotSell: Boolean?, activityReference: WeakReference<Activity>, reset: Boolean?): Bundle {
    if (doNotSell == true) {
        putInt("rdp", 1)
        // These are the Activity's own preferences, not the app default
        // file.
        // apply() writes asynchronously, so the bundle is returned before the change is on disk.
        activityReference.get()?.getPreferences(Context.MODE_PRIVATE)?.edit()?.putInt("gad_rdp", 1)?.apply()
    } else if (reset == true) {
        activityReference.get()?.getPreferences(Context.MODE_PRIVATE)?.edit()?.remove("gad_rdp")?.apply()
    }
    return this
}

/**
 * Adds one custom-targeting pair per entry; null targeting leaves the builder unchanged.
 */
fun <T : AbstractAdRequestBuilder<T>> T.addCustomTargeting(customTargeting: Map<String, String>?): T {
    customTargeting?.forEach { (key, value) -> addCustomTargeting(key, value) }
    return this
}
