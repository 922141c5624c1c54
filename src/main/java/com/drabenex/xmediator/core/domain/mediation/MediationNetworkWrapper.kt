/*
 * Wraps one ad network so that concurrent callers share a single initialization and every ad
 * adapter is built with the current consent and adapter toggles added to its parameters.
 * initIfRequired first asks the network whether it is already initialized, then under the mutex
 * launches one background init job that all waiting callers join. The job writes its outcome to
 * initResult and records the init duration in stats on success. A stored failure is returned to
 * later callers without a new attempt. The three create methods work only when the network also
 * implements MediationNetwork.
 */
package com.drabenex.xmediator.core.domain.mediation

import android.app.Activity
import android.app.Application
import android.content.Context
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerSize
import com.drabenex.xmediator.core.domain.consent.CMPEnrichedConsentRepository
import com.drabenex.xmediator.core.domain.consent.addConsentInformation
import com.drabenex.xmediator.core.domain.consent.putAdapterToggles
import com.drabenex.xmediator.core.domain.consent.putConsent
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.initialization.entities.InitPartner
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.core.domain.stats.StatsRepository
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.lang.ref.WeakReference

class MediationNetworkWrapper(
    val initializableNetwork: InitializableNetwork,
    private val dispatchers: CoroutineDispatchers,
    private val statsRepository: StatsRepository,
    private val consentRepository: CMPEnrichedConsentRepository,
    private val timeProvider: TimeProvider
) {
    /**
     * Makes the check and the launch of initJob one step, so two callers arriving together cannot
     * both start an initialization.
     */
    private val mutex = Mutex()
    private lateinit var initJob: Job
    /**
     * Written only inside the init job's body, so it is assigned by the time initJob.join()
     * returns for a job that ran to completion.
     */
    private lateinit var initResult: Either<AdapterLoadError, Unit>

    suspend fun initIfRequired(
        initPartner: InitPartner,
        application: Application,
        activityRef: WeakReference<Activity>
    ): Either<AdapterLoadError, Unit> {
        val consent = consentRepository.get()
        val initPartnerWithConsent = initPartner.addConsentInformation(consent)
        val isInitialized = initializableNetwork.isInitialized(
            initPartnerWithConsent.params.putAdapterToggles(),
            application
        )
        // A failed status check is returned as is; a true status returns success without touching
        // the mutex or the job.
        when (isInitialized) {
            is Either.Error -> return error(isInitialized.error)
            is Either.Success -> if (isInitialized.value) return success(Unit)
        }
        // A previous failed initialization is reported again without retrying
        if (isInitFailed()) return initResult
        // Callers that arrive while a job is active skip the launch and join the same job. A job
        // that has already finished successfully is replaced by a new one if the network still
        // reports itself uninitialized.
        mutex.withLock {
            if (isInitRequired()) {
                launchInitJob(initPartnerWithConsent, application, activityRef)
            }
        }
        initJob.join()
        return initResult
    }

    suspend fun createBannerAdapter(
        size: Banner.Size,
        params: Map<String, Any>,
        application: Application,
        activityRef: WeakReference<Activity>
    ): Either<AdapterLoadError, BannerAdapter> {
        // Networks that can only be initialized, not load ads, end here with UnsupportedType; the
        // same cast guards the interstitial and rewarded methods.
        val mediationNetwork = initializableNetwork as? MediationNetwork ?: return error(AdapterLoadError.UnsupportedType)
        val bannerSize = BannerSize.from(size)
        val consent = consentRepository.get()
        // Consent is merged into the caller's params first, then the adapter toggles are added to
        // that result.
        val completedParams = params.putConsent(consent).putAdapterToggles()
        return mediationNetwork.createBannerAdapter(bannerSize, completedParams, application, activityRef)
    }

    suspend fun createInterstitialAdapter(
        params: Map<String, Any>,
        application: Application,
        activityRef: WeakReference<Activity>
    ): Either<AdapterLoadError, InterstitialAdapter> {
        val mediationNetwork = initializableNetwork as? MediationNetwork ?: return error(AdapterLoadError.UnsupportedType)
        val consent = consentRepository.get()
        val completedParams = params.putConsent(consent).putAdapterToggles()
        return mediationNetwork.createInterstitialAdapter(completedParams, application, activityRef)
    }

    suspend fun createRewardedAdapter(
        params: Map<String, Any>,
        application: Application,
        activityRef: WeakReference<Activity>
    ): Either<AdapterLoadError, RewardedAdapter> {
        val mediationNetwork = initializableNetwork as? MediationNetwork ?: return error(AdapterLoadError.UnsupportedType)
        val consent = consentRepository.get()
        val completedParams = params.putConsent(consent).putAdapterToggles()
        return mediationNetwork.createRewardedAdapter(completedParams, application, activityRef)
    }

    /**
     * The isInitialized check on the lateinit property prevents an access exception before any job
     * has run.
     */
    private fun isInitFailed(): Boolean = this::initResult.isInitialized && initResult is Either.Error

    /**
     * True when no job was ever launched or the last one is no longer active.
     */
    private fun isInitRequired(): Boolean = !this::initJob.isInitialized || !initJob.isActive

    private fun launchInitJob(
        initPartnerWithConsent: InitPartner,
        context: Context,
        activityRef: WeakReference<Activity>
    ) {
        // Runs in its own scope on the io dispatcher, so cancelling one waiting caller only
        // cancels its join, not the shared initialization.
        initJob = CoroutineScope(dispatchers.io).launch {
            initResult = try {
                // The duration is the difference of two clock reads, e.g. start 1000 and end 1350
                // records 350 ms.
                val start = timeProvider.nowInMilliseconds()
                val result = initializableNetwork.initialize(
                    initPartnerWithConsent.params.putAdapterToggles(),
                    context,
                    activityRef
                )
                if (result is Either.Success) {
                    statsRepository.addInitializedNetwork(
                        initPartnerWithConsent.name,
                        timeProvider.nowInMilliseconds() - start
                    )
                }
                result
            } catch (exception: Throwable) {
                XMediatorLogger.error { "(MediationNetwork) Init exception: ${exception.message}" }
                error(AdapterLoadError.Initialization)
            }
        }
    }
}
