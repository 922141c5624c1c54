package com.drabenex.xmediator.mediation.ironsource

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
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.mediation.ironsource.utils.ironSource
import com.ironsource.mediationsdk.IronSource
import java.lang.ref.WeakReference

/**
 * ironSource in demand-only mode. Each create method parses the load params (instance_id, and an
 * optional payload) and builds the adapter; a parse error is returned as is. The SDK sends every
 * demand-only event to one listener per format, so the managers are registered as those listeners
 * and route the events to the adapter of each instance id.
 */
class XMediatorIronSourceMediationNetwork : MediationNetwork {

    companion object {
        /**
         * The SDK is started once per process, whatever network instance asks for it.
         */
        @Volatile
        private var initializedAppKey: String? = null
    }

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        applyConsent(params)
        return when (val result = IronSourceLoadParams.createFrom(params.asStrings())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(IronSourceBannerAdapter(activity, result.value, bannerSize))
        }
    }

    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        applyConsent(params)
        return when (val result = IronSourceLoadParams.createFrom(params.asStrings())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(IronSourceInterstitialAdapter(activity, result.value))
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        applyConsent(params)
        return when (val result = IronSourceLoadParams.createFrom(params.asStrings())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(IronSourceRewardedAdapter(activity, result.value))
        }
    }

    /**
     * Needs app_key. Consent is applied before the SDK starts, as ironSource asks.
     */
    override suspend fun initialize(
        params: Map<String, Any>,
        context: Context,
        activity: WeakReference<Activity?>
    ): Either<AdapterLoadError, Unit> {
        applyConsent(params)
        val appKey = params["app_key"]?.toString()
        if (appKey.isNullOrBlank()) return error(AdapterLoadError.InvalidConfiguration)

        IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialManager)
        IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedManager)
        IronSource.initISDemandOnly(
            context,
            appKey,
            IronSource.AD_UNIT.INTERSTITIAL,
            IronSource.AD_UNIT.REWARDED_VIDEO,
            IronSource.AD_UNIT.BANNER
        )
        initializedAppKey = appKey
        XMediatorLogger.info(Category.ironSource) { "initISDemandOnly done" }
        return success(Unit)
    }

    /**
     * False before the SDK was started, true for the app key it was started with, and
     * ReInitialization for another one.
     */
    override suspend fun isInitialized(
        params: Map<String, Any>,
        context: Context
    ): Either<AdapterLoadError, Boolean> {
        val appKey = params["app_key"]?.toString()
        if (appKey.isNullOrBlank()) return error(AdapterLoadError.InvalidConfiguration)
        return when (initializedAppKey) {
            null -> success(false)
            appKey -> success(true)
            else -> error(AdapterLoadError.ReInitialization)
        }
    }

    /**
     * Only the consent values that are set are passed on; a missing one leaves the SDK's value.
     */
    private fun applyConsent(params: Map<String, Any>) {
        val consent = Consent.createFrom(params)
        consent.hasUserConsent?.let { IronSource.setConsent(it) }
        consent.doNotSell?.let { IronSource.setMetaData("do_not_sell", it.toString()) }
        consent.isChildDirected?.let { IronSource.setMetaData("is_child_directed", it.toString()) }
    }

    /**
     * The backend's JSON may carry booleans or numbers, so every value is read as its string form.
     */
    private fun Map<String, Any>.asStrings(): Map<String, String> = mapValues { it.value.toString() }
}
