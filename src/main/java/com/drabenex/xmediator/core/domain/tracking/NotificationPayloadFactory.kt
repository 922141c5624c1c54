/*
 * Assembles NotificationPayload objects for one placement and ad type. Placement, ad type and app
 * details are fixed at construction. Session id, user properties, device data and consent are read
 * from their sources on every build call, so each payload reflects their state at that moment.
 */
package com.drabenex.xmediator.core.domain.tracking

import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.fullscreen.ShowDetails
import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesService
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.DeviceProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult

internal class NotificationPayloadFactory(
    private val placementId: String,
    private val adType: AdType,
    private val appDetails: AppDetails,
    private val userPropertiesService: UserPropertiesService,
    private val sessionParamsRepository: SessionParamsRepository,
    private val deviceProvider: DeviceProvider,
    private val consentRepository: CMPEnrichedConsentRepository,
) {

    /**
     * This is a suspend function, so it must run in a coroutine. The reads run one after another
     * in the order written. Callers without show information can omit showDetails, leaving it
     * null.
     */
    suspend fun build(loadResult: InternalLoadResult, showDetails: ShowDetails? = null) =
        NotificationPayload(
            placementId = placementId,
            sessionId = sessionParamsRepository.sessionId,
            appDetails = appDetails,
            loadResult = loadResult,
            userProperties = userPropertiesService.getAllProperties(),
            type = adType,
            device = deviceProvider.get(),
            showDetails = showDetails,
            consent = consentRepository.get(),
        )
}
