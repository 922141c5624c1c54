package com.drabenex.android.xmediator.device_properties.domain

/**
 * Detail level of the reported properties. Providers compare levels by ordinal, so LOW < MEDIUM <
 * HIGH must keep this order; UNSET stands last and is swapped for a provider's default before any
 * comparison.
 */
enum class InfoLevel {
    LOW,
    MEDIUM,
    HIGH,
    UNSET,
}
