/*
 * Each create call parses GoogleLoadParams, applies COPPA and test mode, then builds the adapter
 * with a logger and an AdRequestResolver that holds the mediation Activity only weakly. A parse
 * error becomes the returned error unchanged. initialize sets COPPA from GoogleInitParams before
 * delegating.
 */
package com.drabenex.xmediator.mediation.google_ads

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.MediationNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.admob.GoogleAdsInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.admob.GoogleAdsRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.infrastructure.AdStringServiceDefault
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.setCOPPA
import com.drabenex.xmediator.mediation.google_ads.utils.setTestMode
import java.lang.ref.WeakReference

/**
 * AdMob waterfall network: interstitial and rewarded ads through the AdMob adapters, whose requests
 * may carry an ad string (inline or fetched from a URL). It has no banner adapter. Parsing and
 * initialization are those of XMediatorGoogleAdManagerMediationNetwork, sharing SingleInit.
 */
class XMediatorGoogleAdsMediationNetwork : MediationNetwork {

    /**
     * Returns the error without reading any argument, so a banner slot fails immediately for this
     * network.
     */
    override suspend fun createBannerAdapter(
        size: BannerSize,
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> = AdapterLoadError.UnsupportedType.error()

    /**
     * Each call builds a new adapter, logger and resolver, and nothing is cached between loads.
     * The Error branch rewraps the parse error so its type matches this function's Either.
     */
    override suspend fun createInterstitialAdapter(
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> =
        when (val loadParams = configuredLoadParams(loadOptions, applicationContext)) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> GoogleAdsInterstitialAdapter(
                loadParams.value,
                applicationContext,
                GoogleLogger.buildLogger(loadParams.value),
                AdRequestResolver(AdStringServiceDefault("ITT"), loadParams.value, mediationActivity)
            ).success()
        }

    /**
     * Same path as createInterstitialAdapter; only the adapter class and the tag given to
     * AdStringServiceDefault differ.
     */
    override suspend fun createRewardedAdapter(
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> =
        when (val loadParams = configuredLoadParams(loadOptions, applicationContext)) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> GoogleAdsRewardedAdapter(
                loadParams.value,
                applicationContext,
                GoogleLogger.buildLogger(loadParams.value),
                AdRequestResolver(AdStringServiceDefault("REW"), loadParams.value, mediationActivity)
            ).success()
        }

    /**
     * Parses the load options, then applies COPPA and test mode before the adapter requests an ad.
     */
    private fun configuredLoadParams(loadOptions: Map<String, Any>, context: Context): Either<AdapterLoadError, GoogleLoadParams> =
        GoogleLoadParams.createFrom(loadOptions).also { result ->
            if (result is Either.Success) {
                // Runs only when parsing succeeded, so a failed parse changes neither setting.
                setCOPPA(result.value.consent.isChildDirected)
                // Test mode also needs a Context, which here is the application context the create
                // call received.
                setTestMode(result.value.isTest, context)
            }
        }

    override suspend fun initialize(
        loadOptions: Map<String, Any>,
        applicationContext: Context,
        mediationActivity: WeakReference<Activity>?
    ): Either<AdapterLoadError, Unit> {
        // GoogleInitParams.createFrom returns the params directly, not an Either, so unlike the
        // load path there is no parse-error branch.
        val params = GoogleInitParams.createFrom(loadOptions)
        // COPPA is applied before SingleInit runs, so the setting is in place when initialization
        // starts.
        setCOPPA(params.consent.isChildDirected)
        // Whatever SingleInit returns, success or error, is passed back unchanged.
        return SingleInit.initialize(applicationContext, params)
    }

    /**
     * Ignores both arguments and reports SingleInit's state.
     */
    override suspend fun isInitialized(
        loadOptions: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = SingleInit.isInitialized()
}
