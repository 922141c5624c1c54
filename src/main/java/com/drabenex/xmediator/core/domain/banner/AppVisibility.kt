package com.drabenex.xmediator.core.domain.banner

/**
 * Whether the app process is in the foreground (resumed) or not.
 */
enum class AppVisibility {
    Foreground,
    Background,
}
