/*
 * Lifecycle statuses: resumed, paused, created or unknown.
 */
package com.drabenex.android.xmediator.device_properties.domain

enum class LifecycleStatus {
    RESUMED,
    PAUSED,
    CREATED,
    UNKNOWN,
}
