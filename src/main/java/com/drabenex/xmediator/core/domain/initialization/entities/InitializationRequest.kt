/*
 * Immutable data class bundling initialization inputs: test and verbose flags, user properties,
 * optional placement ids, app, device and status details, and enriched consent.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsent
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.tracking.Device
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatus

/**
 * Placement ids form a nullable Set, so duplicates collapse.
 */
internal data class InitializationRequest(
    val test: Boolean,
    val verbose: Boolean,
    val userProperties: UserProperties,
    val placementIds: Set<String>?,
    val appDetails: AppDetails,
    val device: Device,
    val appStatus: AppStatus,
    val consent: CMPEnrichedConsent
)
