/*
 * Mutable holder for class and description details of an obstructing view.
 */
package com.drabenex.xmediator.core.domain.banner

internal data class ObstructingViewInfo(
    var className: String? = null,
    var parentClassname: String? = null,
    var contentDescription: String? = null,
)
