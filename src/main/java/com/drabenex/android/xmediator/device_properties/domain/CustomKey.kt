package com.drabenex.android.xmediator.device_properties.domain

/**
 * Keys of the values added from outside the providers; stored under the lowercased name like
 * [Key].
 */
enum class CustomKey {
    ADS_IFA,
    NETWORK_READY,
    ROUND_TRIP_LATENCY,
    SESSION_ID,
}
