package com.drabenex.xmediator.core.domain.banner

/**
 * Whether a banner view is attached and shown along its whole ancestor chain.
 */
enum class ViewVisibility {
    Shown,
    Hidden,
}
