/*
 * Holds, as one immutable value, everything a waterfall request carries: the caller's placement,
 * ad type, flags, custom properties, bid results and stats, plus session, app, device, network,
 * user, app-status and consent data.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsent
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult
import com.drabenex.xmediator.core.domain.tracking.Device

/**
 * bannerSize is the only nullable field, and stats allows any value type; equality and copy cover
 * all fifteen fields.
 */
internal data class WaterfallRequest(
    val sessionId: String,
    val test: Boolean,
    val verbose: Boolean,
    val type: AdType,
    val placementId: String,
    val customProperties: CustomProperties,
    val bidResults: BidResult,
    val stats: Map<String, Any>,
    val bannerSize: Banner.Size?,
    val appDetails: AppDetails,
    val device: Device,
    val networks: List<String>,
    val userProperties: UserProperties,
    val appStatus: AppStatus,
    val consent: CMPEnrichedConsent,
)
