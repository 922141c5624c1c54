/*
 * Identifies a placement by its ad type and placement id.
 */
package com.drabenex.xmediator.core.domain.buffer.entities

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

data class Placement(
    val adType: AdType,
    val placementId: String
)
