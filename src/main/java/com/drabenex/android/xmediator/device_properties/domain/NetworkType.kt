/*
 * Lists the connection kinds reported under the connection_type key.
 */
package com.drabenex.android.xmediator.device_properties.domain

import java.util.Locale

enum class NetworkType {
    UNAVAILABLE,
    WIFI,
    MOBILE_2G,
    MOBILE_3G,
    MOBILE_4G,
    MOBILE_5G,
    MOBILE_UNKNOWN,
}

/**
 * For example, MOBILE_4G gives one entry, "connection_type" to "mobile_4g".
 */
fun mapOf(networkType: NetworkType): Map<String, String> =
    kotlin.collections.mapOf(key(Key.CONNECTION_TYPE) to networkType.name.lowercase(Locale.US))
