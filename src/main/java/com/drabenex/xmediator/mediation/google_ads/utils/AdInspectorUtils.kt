package com.drabenex.xmediator.mediation.google_ads.utils

import android.content.Context
import com.google.android.gms.ads.MobileAds

/**
 * Opens Google's Ad Inspector; onClosed runs when it closes. The debugging suite finds this by
 * reflection as AdInspectorUtilsKt.openAdInspector(Context, Runnable): keep the name and
 * signature.
 */
fun openAdInspector(context: Context, onClosed: Runnable) {
    MobileAds.openAdInspector(context) { onClosed.run() }
}
