/*
 * The app's two visibility states: foreground or background.
 */
package com.drabenex.android.xmediator.device_properties.domain

enum class AppVisibility {
    FOREGROUND,
    BACKGROUND,
}
