package com.drabenex.xmediator.mediation.google_ads.utils

import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import java.security.MessageDigest

/**
 * Tags every later request for child-directed treatment: true, false, or unspecified when unknown.
 */
fun setCOPPA(isChildDirected: Boolean?) {
    val tag = when (isChildDirected) {
        true -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE
        false -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE
        null -> RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED
    }
    MobileAds.setRequestConfiguration(
        MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(tag).build()
    )
}

/**
 * In test mode, registers this device as a test device, so Google serves test ads. Its id is
 * the one Google derives: the upper-case MD5 of the Android id. Without an Android id nothing is
 * set.
 */
fun setTestMode(isTest: Boolean, context: Context) {
    if (!isTest) return
    val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: return
    val deviceId = MessageDigest.getInstance("MD5").digest(androidId.toByteArray())
        .joinToString("") { "%02X".format(it) }
    MobileAds.setRequestConfiguration(
        MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(listOf(deviceId)).build()
    )
}
