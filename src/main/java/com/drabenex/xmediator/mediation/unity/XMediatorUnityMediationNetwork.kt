/*
 * Connects Unity Ads to the mediation layer by turning backend parameter maps into Unity adapters
 * and initialization calls. Every entry point except isInitialized first copies any consent flags
 * from the map into Unity MetaData. It then parses the map with UnityLoadParams or UnityInitParams
 * and returns InvalidConfiguration on bad input. initialize and isInitialized share singleInit:
 * initialize records the parsed init params only after InitAction succeeds, and isInitialized
 * checks freshly parsed params against that record.
 */
package com.drabenex.xmediator.mediation.unity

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
import com.drabenex.xmediator.mediation.unity.utils.InitAction
import com.unity3d.ads.metadata.MetaData
import java.lang.ref.WeakReference

class XMediatorUnityMediationNetwork : MediationNetwork {

    /**
     * State shared by initialize and isInitialized. It is written only after a successful
     * InitAction run.
     */
    private val singleInit = SingleInit()

    override suspend fun createBannerAdapter(
        bannerSize: BannerSize,
        params: Map<String, Any>,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {

        // Consent is applied before validation, so it reaches Unity even when this call then fails
        // with InvalidConfiguration.
        applyConsent(context, params)
        @Suppress("UNCHECKED_CAST")
        return when (val result = UnityLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(
                UnityBannerAdapter(
                    bannerSize = bannerSize,
                    loadParams = result.value,
                    activityReference = activity,
                )
            )
        }
    }

    /**
     * Interstitial and rewarded produce the same UnityFullscreenAdapter type, built only from the
     * parsed placement_id.
     */
    override suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        applyConsent(context, params)
        @Suppress("UNCHECKED_CAST")
        return when (val result = UnityLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(UnityFullscreenAdapter(loadParams = result.value))
        }
    }

    override suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        context: Application,
        activity: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        applyConsent(context, params)
        @Suppress("UNCHECKED_CAST")
        return when (val result = UnityLoadParams.createFrom(params as? Map<String, String> ?: emptyMap())) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(UnityFullscreenAdapter(loadParams = result.value))
        }
    }

    override suspend fun initialize(
        params: Map<String, Any>,
        context: Context,
        activity: WeakReference<Activity?>
    ): Either<AdapterLoadError, Unit> {
        applyConsent(context, params)

        @Suppress("UNCHECKED_CAST")
        val initParams = when (val result = UnityInitParams.createFrom(params as? Map<String, String>)) {
            is Either.Error -> return error(result.error)
            is Either.Success -> result.value
        }

        // A new InitAction is created on each call. On failure its error is passed through
        // unchanged and singleInit is left untouched.
        return when (val initResult = InitAction().initialize(context, initParams)) {
            is Either.Error -> error(initResult.error)
            is Either.Success -> {
                // Recording happens only after success, so a failed initialization cannot make
                // isInitialized report a match for these params.
                singleInit.wasInitializedWith(initParams)
                success(initResult.value)
            }
        }
    }

    override suspend fun isInitialized(
        params: Map<String, Any>,
        context: Context
    ): Either<AdapterLoadError, Boolean> {
        // A null map or a blank game_id returns InvalidConfiguration rather than false, and no
        // consent is applied here.
        @Suppress("UNCHECKED_CAST")
        return when (val result = UnityInitParams.createFrom(params as? Map<String, String>)) {
            is Either.Error -> error(result.error)
            is Either.Success -> singleInit.isInitializedFor(result.value)
        }
    }

    /**
     * Only values that are Booleans are used. A missing key, or a string such as "true", leaves
     * that MetaData entry unset. Each flag is committed on its own, so one can be written without
     * the other.
     */
    private fun applyConsent(context: Context, params: Map<String, Any>) {
        val metaData = MetaData(context)
        params["com_drabenex_xmediator_has_user_consent"]
            .takeIf { it is Boolean }
            ?.let {
                val hasUserConsent = it as Boolean
                metaData["gdpr.consent"] = hasUserConsent
                metaData.commit()
            }

        params["com_drabenex_xmediator_do_not_sell"]
            .takeIf { it is Boolean }
            ?.let {
                val doNotSell = it as Boolean
                // The flag is inverted: do_not_sell true writes privacy.consent false, and
                // do_not_sell false writes privacy.consent true.
                metaData["privacy.consent"] = !doNotSell
                metaData.commit()
            }
    }
}
