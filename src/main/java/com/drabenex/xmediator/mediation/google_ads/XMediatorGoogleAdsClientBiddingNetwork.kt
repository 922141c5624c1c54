/*
 * Serves Google ads through client-side bidding and takes part in both the bidding and the
 * mediation stages. initialize or isInitialized parses ClientBiddingInitParams into
 * biddingInitParams, and every other method reads that field. The three bidder builders need it
 * and return an Initialization error while it is null. Each builds GoogleLoadParams, a logger, an
 * AdRequestResolver and an EcpmCalculator, and wraps them in a biddable ad. The mediation
 * factories take a placement id and one of those biddable ad types from loadOptions and wrap the
 * ad in a bidder adapter. They attach the shared singleton cache only when the matching flag in
 * biddingInitParams is true.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.mediation.google_ads.clientbidding.ClientBiddingInitParams
import com.drabenex.xmediator.mediation.google_ads.clientbidding.EcpmCalculator
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsBannerBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsInterstitialBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.GoogleAdsRewardedBiddableAd
import com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter.GoogleAdsBannerBidderAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter.GoogleAdsInterstitialBidderAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter.GoogleAdsRewardedBidderAdapter
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsBannerAdViewCache
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsInterstitialAdCache
import com.drabenex.xmediator.mediation.google_ads.clientbidding.cache.GoogleAdsRewardedAdCache
import com.drabenex.xmediator.mediation.google_ads.domain.entities.Consent
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.infrastructure.AdStringServiceDefault
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.googleC2S
import com.drabenex.xmediator.mediation.google_ads.utils.setCOPPA
import kotlinx.coroutines.Dispatchers
import java.lang.ref.WeakReference

/**
 * Implements both interfaces on one instance, so the bidder and mediation paths share
 * biddingInitParams.
 */
class XMediatorGoogleAdsClientBiddingNetwork : MediationNetwork, ClientBidderNetwork {

    /**
     * Set by initialize and by isInitialized, and either call can set it back to null. While it is
     * null, bidder builders fail and no cache is attached.
     */
    private var biddingInitParams: ClientBiddingInitParams? = null

    override suspend fun createBannerAdapter(
        size: BannerSize,
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>?
    ): Either<AdapterLoadError, BannerAdapter> {
        // Both lookups use as?, so a missing key and a value of the wrong type both become null.
        val placementId = loadOptions["google-placement-id"] as? String
        val request = loadOptions["google-ad"] as? GoogleAdsBannerBiddableAd
        // Both values are required, because the placement id becomes the cache key and the
        // biddable ad is the object being wrapped.
        return if (placementId != null && request != null) {
            // The banner cache is used only when biddingInitParams exists and bannerCacheEnabled
            // is true. A null field behaves like false.
            GoogleAdsBannerBidderAdapter(
                cacheKey = placementId,
                biddableAd = request,
                cache = if (biddingInitParams?.bannerCacheEnabled == true) GoogleAdsBannerAdViewCache.INSTANCE else null
            ).success()
        } else {
            // This same error is returned when either key is missing or mistyped.
            AdapterLoadError.RequestFailed(100001).error()
        }
    }

    override suspend fun createBannerBidderAdapter(configuration: BannerBidderConfiguration): Either<AdapterLoadError, BidderAdapter> {
        // Fails fast when no init params have been stored, because the context, flags and consent
        // below all come from them.
        val initParams = biddingInitParams ?: return AdapterLoadError.Initialization.error()
        // Passes the child-directed flag from the stored init params to setCOPPA each time a
        // banner bid is built, not only at initialization.
        setCOPPA(initParams.initParams.consent.isChildDirected)
        val loadParams = buildLoadParams(configuration)
        val logger = GoogleLogger.buildLogger(loadParams, Category.googleC2S)
        // Each bidder builder passes its own fixed tag to AdStringServiceDefault.
        val adStringService = AdStringServiceDefault("BAN")
        // The activity reference is always empty on the bidding path, because no activity is
        // available here.
        val adRequestResolver = AdRequestResolver(adStringService, loadParams, WeakReference(null))
        // All three EcpmCalculator flags come from init params, but nonZeroAdjust follows the test
        // flag in loadParams. That flag is itself biddingInitParams.test, or false.
        return GoogleAdsBannerBiddableAd(
            context = initParams.applicationContext,
            bidSlot = configuration.bidSlot,
            adRequestResolver = adRequestResolver,
            bannerSize = configuration.bannerSize,
            loadParams = loadParams,
            logger = logger,
            ecpmCalculator = EcpmCalculator(
                logger,
                nonZeroAdjust = loadParams.isTest,
                useFormatCalculation = initParams.calculateEcpmLegacyEnabled,
                useExhaustiveCalculation = initParams.calculateEcpmRecursiveEnabled,
                useLongFieldStrategy = initParams.calculateEcpmRecursiveFallbackEnabled
            ),
            dispatcher = Dispatchers.Main,
            cache = if (biddingInitParams?.bannerCacheEnabled == true) GoogleAdsBannerAdViewCache.INSTANCE else null
        ).success()
    }

    /**
     * Same key lookup and validation as the banner factory, gated by interstitialCacheEnabled.
     */
    override suspend fun createInterstitialAdapter(
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>?
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val placementId = loadOptions["google-placement-id"] as? String
        val request = loadOptions["google-ad"] as? GoogleAdsInterstitialBiddableAd
        return if (placementId != null && request != null) {
            GoogleAdsInterstitialBidderAdapter(
                cacheKey = placementId,
                biddableAd = request,
                cache = if (biddingInitParams?.interstitialCacheEnabled == true) GoogleAdsInterstitialAdCache.INSTANCE else null
            ).success()
        } else {
            // Missing or mistyped inputs give the same RequestFailed code as the other factories.
            AdapterLoadError.RequestFailed(100001).error()
        }
    }

    /**
     * Same build sequence as the banner bidder, without a banner size, and with the cache gated on
     * interstitialCacheEnabled.
     */
    override suspend fun createInterstitialBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> {
        val initParams = biddingInitParams ?: return AdapterLoadError.Initialization.error()
        setCOPPA(initParams.initParams.consent.isChildDirected)
        val loadParams = buildLoadParams(configuration)
        val logger = GoogleLogger.buildLogger(loadParams, Category.googleC2S)
        val adStringService = AdStringServiceDefault("ITT")
        val adRequestResolver = AdRequestResolver(adStringService, loadParams, WeakReference(null))
        return GoogleAdsInterstitialBiddableAd(
            context = initParams.applicationContext,
            bidSlot = configuration.bidSlot,
            adRequestResolver = adRequestResolver,
            logger = logger,
            ecpmCalculator = EcpmCalculator(
                logger,
                nonZeroAdjust = loadParams.isTest,
                useFormatCalculation = initParams.calculateEcpmLegacyEnabled,
                useExhaustiveCalculation = initParams.calculateEcpmRecursiveEnabled,
                useLongFieldStrategy = initParams.calculateEcpmRecursiveFallbackEnabled
            ),
            dispatcher = Dispatchers.Main,
            cache = if (initParams.interstitialCacheEnabled) GoogleAdsInterstitialAdCache.INSTANCE else null
        ).success()
    }

    /**
     * Same key lookup and validation as the other factories. It also reuses the biddable ad's own
     * logger for the adapter.
     */
    override suspend fun createRewardedAdapter(
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>?
    ): Either<AdapterLoadError, RewardedAdapter> {
        val placementId = loadOptions["google-placement-id"] as? String
        val request = loadOptions["google-ad"] as? GoogleAdsRewardedBiddableAd
        return if (placementId != null && request != null) {
            GoogleAdsRewardedBidderAdapter(
                cacheKey = placementId,
                biddableAd = request,
                logger = request.logger,
                cache = if (biddingInitParams?.rewardedCacheEnabled == true) GoogleAdsRewardedAdCache.INSTANCE else null
            ).success()
        } else {
            AdapterLoadError.RequestFailed(100001).error()
        }
    }

    /**
     * Builds the rewarded biddable ad. This is the video bid path, and its cache is gated on
     * rewardedCacheEnabled.
     */
    override suspend fun createVideoBidderAdapter(configuration: BidderConfiguration): Either<AdapterLoadError, BidderAdapter> {
        val initParams = biddingInitParams ?: return AdapterLoadError.Initialization.error()
        setCOPPA(initParams.initParams.consent.isChildDirected)
        val loadParams = buildLoadParams(configuration)
        val logger = GoogleLogger.buildLogger(loadParams, Category.googleC2S)
        val adStringService = AdStringServiceDefault("REW")
        val adRequestResolver = AdRequestResolver(adStringService, loadParams, WeakReference(null))
        return GoogleAdsRewardedBiddableAd(
            context = initParams.applicationContext,
            slot = configuration.bidSlot,
            resolver = adRequestResolver,
            logger = logger,
            ecpmCalculator = EcpmCalculator(
                logger,
                nonZeroAdjust = loadParams.isTest,
                useFormatCalculation = initParams.calculateEcpmLegacyEnabled,
                useExhaustiveCalculation = initParams.calculateEcpmRecursiveEnabled,
                useLongFieldStrategy = initParams.calculateEcpmRecursiveFallbackEnabled
            ),
            dispatcher = Dispatchers.Main,
            cache = if (initParams.rewardedCacheEnabled) GoogleAdsRewardedAdCache.INSTANCE else null
        ).success()
    }

    /**
     * The parsed value is stored before the null check, so a failed parse also clears any earlier
     * params and disables the bidder builders.
     */
    override suspend fun initialize(
        loadOptions: Map<String, Any>,
        applicationContext: Context,
        mediationActivity: WeakReference<Activity>?
    ): Either<AdapterLoadError, Unit> =
        ClientBiddingInitParams.from(applicationContext, loadOptions).also { biddingInitParams = it }?.let {
            // setCOPPA runs before SingleInit starts, using consent from the freshly parsed
            // params.
            setCOPPA(it.initParams.consent.isChildDirected)
            SingleInit.initialize(applicationContext, it.initParams)
        } ?: AdapterLoadError.Initialization.error()

    /**
     * Besides answering the query, it re-parses loadOptions into biddingInitParams. A map that
     * fails to parse therefore clears the stored params as a side effect.
     */
    override suspend fun isInitialized(
        loadOptions: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> {
        // This assignment takes place even when the parsed value is null.
        biddingInitParams = ClientBiddingInitParams.from(applicationContext, loadOptions)
        return SingleInit.isInitialized()
    }

    /**
     * Fills GoogleLoadParams by position, with the bid ID from the slot and fixed nulls or false
     * elsewhere. The remaining values fall back in order. For example, with no init params stored,
     * test is false, consent is built from the configuration, mediationName is "XMediator" and
     * blockDescendantsFocusability is false.
     */
    private fun buildLoadParams(configuration: BidderConfiguration): GoogleLoadParams =
        GoogleLoadParams(
            configuration.bidSlot.bidID,
            biddingInitParams?.test ?: false,
            null,
            null,
            biddingInitParams?.partnerName,
            null,
            null,
            null,
            biddingInitParams?.initParams?.consent ?: buildConsent(configuration.consent),
            biddingInitParams?.mediationName ?: "XMediator",
            biddingInitParams?.blockDescendantsFocusability ?: false,
            null,
            false
        )

    /**
     * Copies four fields from the configuration's consent and always sets the fifth Consent
     * argument to false.
     */
    private fun buildConsent(consent: ConsentConfiguration): Consent =
        Consent(
            consent.hasUserConsent,
            consent.doNotSell,
            consent.isChildDirected,
            consent.economicArea,
            false
        )
}
