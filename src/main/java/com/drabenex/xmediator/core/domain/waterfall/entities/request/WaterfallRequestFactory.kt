/*
 * Builds a WaterfallRequest from three sources: constructor values fixed per factory (placement,
 * ad type, flags, app details, banner size), caller arguments per build (bid results, custom
 * properties, stats), and data fetched anew on every build (session id, device, networks, user
 * properties, app status, consent).
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.initialization.SessionParamsRepository
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult
import com.drabenex.xmediator.core.domain.stats.StatsRepository
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesService

/**
 * bannerSize defaults to null, but consentRepository follows it with no default, so callers
 * omitting bannerSize must pass consentRepository by name.
 */
internal class WaterfallRequestFactory(
    private val placementId: String,
    private val adType: AdType,
    private val test: Boolean,
    private val verbose: Boolean,
    private val sessionParamsRepository: SessionParamsRepository,
    private val appDetails: AppDetails,
    private val deviceProvider: DeviceProvider,
    private val statsRepository: StatsRepository,
    private val userPropertiesService: UserPropertiesService,
    private val appStatusProvider: AppStatusProvider,
    private val bannerSize: Banner.Size? = null,
    private val consentRepository: CMPEnrichedConsentRepository,
) {

    /**
     * Declared suspend, so it must run inside a coroutine or another suspend function.
     */
    suspend fun build(
        bidResults: BidResult,
        customProperties: CustomProperties,
        stats: Map<String, Any>,
    ): WaterfallRequest {

        // Named arguments are evaluated in written order, so the session id is read first and
        // consent last.
        return WaterfallRequest(
            sessionId = sessionParamsRepository.getSessionId(),
            test = test,
            verbose = verbose,
            type = adType,
            placementId = placementId,
            customProperties = customProperties,
            bidResults = bidResults,
            stats = stats,
            bannerSize = bannerSize,
            appDetails = appDetails,
            device = deviceProvider.get(),
            networks = statsRepository.getNetworks(),
            userProperties = userPropertiesService.getAllProperties(),
            appStatus = appStatusProvider.get(),
            consent = consentRepository.get(),
        )

    }

}
