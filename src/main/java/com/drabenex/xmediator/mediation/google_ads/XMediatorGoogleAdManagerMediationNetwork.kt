/*
 * Builds the banner, interstitial and rewarded adapters for the Google Ad Manager network, and
 * runs initialization through the shared SingleInit object. Each adapter factory follows the same
 * two steps. First it parses loadOptions into GoogleLoadParams and applies the COPPA and test-mode
 * settings. Then it wraps the parsed params, a logger built from them, the application context and
 * the activity reference in the matching adapter. A parsing error is returned unchanged, so a bad
 * option map never produces an adapter.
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
import com.drabenex.xmediator.mediation.google_ads.dfp.GoogleAdManagerBannerAdapter
import com.drabenex.xmediator.mediation.google_ads.dfp.GoogleAdManagerInterstitialAdapter
import com.drabenex.xmediator.mediation.google_ads.dfp.GoogleAdManagerRewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleInitParams
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.drabenex.xmediator.mediation.google_ads.utils.GoogleLogger
import com.drabenex.xmediator.mediation.google_ads.utils.setCOPPA
import com.drabenex.xmediator.mediation.google_ads.utils.setTestMode
import java.lang.ref.WeakReference

/**
 * Keeps no state of its own, so readiness depends only on SingleInit.
 */
class XMediatorGoogleAdManagerMediationNetwork : MediationNetwork {

    override suspend fun createBannerAdapter(
        size: BannerSize,
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Parsing and the side effects are folded into a new Either so that setCOPPA and
        // setTestMode run only when createFrom succeeds.
        val loadParams: Either<AdapterLoadError, GoogleLoadParams> =
            when (val result = GoogleLoadParams.createFrom(loadOptions)) {
                is Either.Error -> result.error.error()
                is Either.Success -> result.value.apply {
                    // Inside apply the receiver is the parsed GoogleLoadParams, so consent and
                    // isTest are read from those params, and apply hands the same params on to
                    // success().
                    setCOPPA(consent.isChildDirected)
                    setTestMode(isTest, applicationContext)
                }.success()
            }
        // An error from createFrom reaches the caller as it is, and only a Success builds an
        // adapter.
        return when (loadParams) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> {
                val googleLoadParams = loadParams.value
                // The logger is built from the same params the adapter receives, so both see the
                // same settings.
                GoogleAdManagerBannerAdapter(
                    size,
                    googleLoadParams,
                    applicationContext,
                    GoogleLogger.buildLogger(googleLoadParams),
                    mediationActivity
                ).success()
            }
        }
    }

    /**
     * Same parse, settings and wrap sequence as the banner factory, without a size.
     */
    override suspend fun createInterstitialAdapter(
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val loadParams: Either<AdapterLoadError, GoogleLoadParams> =
            when (val result = GoogleLoadParams.createFrom(loadOptions)) {
                is Either.Error -> result.error.error()
                is Either.Success -> result.value.apply {
                    setCOPPA(consent.isChildDirected)
                    setTestMode(isTest, applicationContext)
                }.success()
            }
        return when (loadParams) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> {
                val googleLoadParams = loadParams.value
                GoogleAdManagerInterstitialAdapter(
                    googleLoadParams,
                    applicationContext,
                    GoogleLogger.buildLogger(googleLoadParams),
                    mediationActivity
                ).success()
            }
        }
    }

    /**
     * Same parse, settings and wrap sequence as the interstitial factory, producing a rewarded
     * adapter.
     */
    override suspend fun createRewardedAdapter(
        loadOptions: Map<String, Any>,
        applicationContext: Application,
        mediationActivity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        val loadParams: Either<AdapterLoadError, GoogleLoadParams> =
            when (val result = GoogleLoadParams.createFrom(loadOptions)) {
                is Either.Error -> result.error.error()
                is Either.Success -> result.value.apply {
                    setCOPPA(consent.isChildDirected)
                    setTestMode(isTest, applicationContext)
                }.success()
            }
        return when (loadParams) {
            is Either.Error -> loadParams.error.error()
            is Either.Success -> {
                val googleLoadParams = loadParams.value
                GoogleAdManagerRewardedAdapter(
                    googleLoadParams,
                    applicationContext,
                    GoogleLogger.buildLogger(googleLoadParams),
                    mediationActivity
                ).success()
            }
        }
    }

    /**
     * Unlike the factories, it parses with GoogleInitParams.createFrom, whose result is used
     * directly and is not an Either.
     */
    override suspend fun initialize(
        loadOptions: Map<String, Any>,
        applicationContext: Context,
        mediationActivity: WeakReference<Activity>?
    ): Either<AdapterLoadError, Unit> {
        // The child-directed flag is passed to setCOPPA before SingleInit starts, and setTestMode
        // is not called on this path.
        val params = GoogleInitParams.createFrom(loadOptions)
        setCOPPA(params.consent.isChildDirected)
        return SingleInit.initialize(applicationContext, params)
    }

    /**
     * Ignores both arguments and reports whatever SingleInit holds, so every network that shares
     * SingleInit gets the same answer.
     */
    override suspend fun isInitialized(
        loadOptions: Map<String, Any>,
        applicationContext: Context
    ): Either<AdapterLoadError, Boolean> = SingleInit.isInitialized()
}
