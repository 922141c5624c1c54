/*
 * Runs SDK start-up on a background coroutine: it stores consent and user properties, asks the
 * initialization repository for the init configuration, and then branches on the result. On
 * failure it logs the error, records it for the debugging suite and hands it to the init callback
 * on the main dispatcher. On success it spreads the response over the session params singleton and
 * several repositories, enables crash and ANR tracking, and reports success. It then
 * pre-initializes the early-init partner networks in parallel and reports their results through
 * the mediation callback. Last, it starts the ad buffer and the debugging suite features, each
 * step gated by a toggle.
 */
package com.drabenex.xmediator.core.domain.initialization

import android.app.Activity
import android.app.Application
import android.util.Log
import com.drabenex.xmediator.core.api.entities.ConsentInformation
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.api.entities.NetworkInitResult
import com.drabenex.xmediator.core.api.entities.UserProperties
import com.drabenex.xmediator.core.domain.buffer.AdBufferService
import com.drabenex.xmediator.core.domain.buffer.entities.BufferConfiguration
import com.drabenex.xmediator.core.domain.consent.ConsentInformationRepository
import com.drabenex.xmediator.core.domain.core.AppDetails
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.initialization.entities.InitParams
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationRequest
import com.drabenex.xmediator.core.domain.initialization.entities.Partner
import com.drabenex.xmediator.core.domain.initialization.entities.StatsParams
import com.drabenex.xmediator.core.domain.initialization.entities.toInitPartner
import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.domain.logger.LocalLogsService
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.stats.StatsRepository
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettingsRepository
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import com.drabenex.xmediator.core.domain.userproperties.UserPropertiesService
import com.drabenex.xmediator.core.domain.waterfall.actions.WaterfallCache
import com.drabenex.xmediator.core.infrastructure.errortracking.anr.domain.AnrHandler
import com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.CrashHandler
import com.drabenex.xmediator.core.infrastructure.errortracking.domain.action.SendErrors
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.AppLifecycleLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.debuggingSuite
import com.weldedor.android.xmediator.core.di.DIComponent
import com.weldedor.android.xmediator.core.domain.context.MediationActivity
import androidx.datastore.core.DataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import androidx.datastore.preferences.core.Preferences
import java.lang.ref.WeakReference

/**
 * Holds the collaborators for one initialization flow. The coroutine scope defaults to a new scope
 * on the IO dispatcher, so invoke's work runs off the main thread unless a different scope is
 * injected.
 */
internal class Initialize(
    private val dispatchers: CoroutineDispatchers,
    private val initializationRequestFactory: InitializationRequestFactory,
    private val mediationNetworkWrapperProvider: CachingMediationNetworkWrapperProvider,
    private val initializationRepository: InitializationRepository,
    private val application: Application,
    private val activityReference: WeakReference<Activity>,
    private val timeProvider: TimeProvider,
    private val statsRepository: StatsRepository,
    private val userPropertiesService: UserPropertiesService,
    private val coroutineScope: CoroutineScope = CoroutineScope(dispatchers.IO),
    private val crashHandler: CrashHandler,
    private val anrHandler: AnrHandler,
    private val sendErrors: SendErrors,
    private val appLifecycleLogger: AppLifecycleLogger,
    private val consentRepository: ConsentInformationRepository,
    private val adBufferService: AdBufferService,
    private val remoteConfigRepository: RemoteConfigRepository,
    private val waterfallCache: WaterfallCache,
    private val xIfaProvider: XIfaProvider,
    private val localLogsService: LocalLogsService,
    private val debuggingSuiteRepository: DebuggingSuiteRepository,
    private val appDetails: AppDetails,
    private val testDeviceSettingsRepository: TestDeviceSettingsRepository,
    private val gestureDetector: GestureDetector,
    private val dataStore: DataStore<Preferences>,
) {

    /**
     * Returns the launched Job at once; all callbacks are switched to the main dispatcher. Each
     * launch calls initCallback exactly once, while mediationCallback is reached only on the
     * success path.
     */
    operator fun invoke(
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) = coroutineScope.launch {
        subscribeToAppLifecycle()
        // The data store is handed to the consent repository before consent is saved below and
        // before the optional child-directed cleanup.
        consentRepository.setDataStore(dataStore)
        updateConsent(initSettings.consentInformation)
        updateUserProperties(initSettings.userProperties)
        // The request is built only after consent and user properties are stored, so it is created
        // from the updated state.
        val initializationRequest = initializationRequestFactory.build(initSettings.placementIds)

        val initResponseResult = fetchInitConfigurations(initializationRequest)
        // This cleanup runs after the init request has been answered, whether that answer is a
        // success or an error.
        if (XMediatorToggles.isCleanSavedIsChildDirectedEnabled) {
            consentRepository.cleanSavedIsChildDirected()
        }

        // App details go to the debugging suite on both branches, so they are set before the
        // branch on the result.
        updateDebuggerAppDetails(appDetails)

        when (initResponseResult) {
            is Either.Error -> {
                logInitFailure()
                updateDebuggerInitError(initResponseResult.error)
                XMediatorLogger.error(Category.init) { "Initialization failure: Code=${initResponseResult.error.errorCode}, Message=${initResponseResult.error.message}" }
                withContext(dispatchers.main) {
                    initCallback(initResponseResult.error)
                }
            }

            is Either.Success -> {
                // Local logs are updated with the raw response before any other success step uses
                // it.
                persistInitResponse(initResponseResult.value)
                logInitMessageSuccess()
                // Suspends until the mediation activity is created (when enabled), so session
                // setup below waits for it.
                initMediationActivity()
                setupInitConfigurations(initResponseResult.value)
                enableCrashAndAnrTracking()
                XMediatorLogger.info(Category.init) { "Init finished with success" }
                withContext(dispatchers.main) {
                    // Success is reported with the session id before any network is initialized,
                    // so callers see success even if every partner later fails or times out.
                    initCallback(InitResult.Success(sessionId = initResponseResult.value.sessionId))
                }
                val mediationInitResults: MediationResult = initializeNetworks(initResponseResult.value)
                XMediatorLogger.info(Category.init) {
                    "Mediation initialization results: " + mediationInitResults.networks.map {
                        describeResult(it)
                    }
                }
                withContext(dispatchers.main) {
                    mediationCallback(mediationInitResults)
                }
                // The buffer starts only after the mediation callback has run, so buffered loads
                // begin after early networks were given their chance to initialize.
                startBuffer(initSettings, initResponseResult.value.bufferConfiguration)
                setUpDebuggerSuiteInitializationSuccessful(initResponseResult.value)
            }
        }

    }

    /**
     * Clears waterfall entries only when the toggle allows it; the clean is otherwise skipped
     * entirely.
     */
    private suspend fun cleanWaterfallCache() {
        if (XMediatorToggles.isCleanWaterfallCacheEnabled) {
            waterfallCache.clean()
        }
    }

    /**
     * The startTime default is evaluated when the call starts, so the logged duration covers both
     * the wrapper lookup and the init. For example, a start at 1000 ms and a log at 1250 ms prints
     * 250 ms.
     */
    private suspend fun attemptNetworkInit(
        partner: Partner,
        startTime: Long = timeProvider.nowInMilliseconds(),
    ): NetworkInitResult {

        // A failed wrapper lookup by class name is passed on as the network's error, and no init
        // is attempted.
        val networkInitResult = when (val wrapperResult = mediationNetworkWrapperProvider.get(partner.classname)) {
            is Either.Error -> error(wrapperResult.error)
            is Either.Success -> {
                val initPartner = partner.toInitPartner()
                wrapperResult.value.initIfRequired(initPartner, application, activityReference)
            }
        }

        return NetworkInitResult.create(
            partner.name,
            networkInitResult,
        ).also {
            XMediatorLogger.debug(Category.init) { "Pre-initializing network: ${it.name} -> ${timeProvider.nowInMilliseconds() - startTime} ms" }
        }
    }

    /**
     * Pending errors are sent only when at least one of the two trackers was enabled by its
     * toggle.
     */
    private fun enableCrashAndAnrTracking() {
        val shouldEnableCrashTracking = XMediatorToggles.crashTrackingEnabled
        val shouldEnableAnrTracking = XMediatorToggles.anrTrackingEnabled

        if (shouldEnableCrashTracking) crashHandler.enable()
        if (shouldEnableAnrTracking) anrHandler.enable()

        if (shouldEnableCrashTracking || shouldEnableAnrTracking) {
            sendErrors.execute()
        }
    }

    private suspend fun subscribeToAppLifecycle() {
        appLifecycleLogger.subscribeToLifecycleEvents()
    }

    /**
     * Builds one entry for the mediation results log line, for example "A success" or "A failed
     * with error timeout" for a partner named A.
     */
    internal fun describeResult(result: NetworkInitResult): String = when (result) {
        is NetworkInitResult.Success -> {
            "${result.name} success"
        }

        is NetworkInitResult.Failure -> {
            "${result.name} failed with error ${result.error.message}"
        }
    }

    /**
     * Any HttpError is collapsed into InitResult.Error.RequestFailed, so the HTTP details appear
     * only in the warning log and never reach the init callback.
     */
    private suspend fun fetchInitConfigurations(initializationRequest: InitializationRequest): Either<InitResult.Error, InitResponse> {
        XMediatorLogger.debug(Category.init) { "Init request: $initializationRequest" }
        return when (val initResponseResult: Either<HttpError, InitResponse> = initializationRepository.find(initializationRequest)) {
            is Either.Error -> {
                XMediatorLogger.warning(Category.init) { "Init failed with error: ${initResponseResult.error}" }
                error(InitResult.Error.RequestFailed)
            }

            is Either.Success -> success(initResponseResult.value)
        }
    }

    /**
     * A null value leaves the stored user properties untouched rather than clearing them.
     */
    private fun updateUserProperties(metaData: UserProperties?) {
        if (metaData != null) {
            userPropertiesService.update(metaData)
        }
    }

    /**
     * Returns without starting when the toggle is off, when no buffer configuration was sent, or
     * when it lists no placement configurations.
     */
    private fun startBuffer(settings: InitSettings, bufferConfiguration: BufferConfiguration?) {
        if (!XMediatorToggles.isBufferEnabled || bufferConfiguration == null) return
        bufferConfiguration.takeIf { it.placementsConfigurations.isNotEmpty() }
            ?.let { adBufferService.start(settings.test, settings.verbose, activityReference, it) }
    }

    private suspend fun persistInitResponse(initResponse: InitResponse) {
        localLogsService.update(initResponse)
    }

    /**
     * Writes the session state into the shared SessionParamsRepositoryDefault singleton. When
     * retryLoadConfiguration is absent, the previously stored retry settings are left unchanged.
     * When it is present, the same value becomes both the regular and the fullscreen retry
     * configuration.
     */
    private suspend fun setupInitConfigurations(initResponse: InitResponse) {
        SessionParamsRepositoryDefault.INSTANCE.apply {
            sessionId = initResponse.sessionId
            initParams = InitParams(
                initResponse.initTimeout,
                initResponse.auctionTimeout,
                initResponse.pacingSleepDuration,
            )
            statsParams = StatsParams.fromStats(initResponse.stats)
            partners = initResponse.partners
            initResponse.retryLoadConfiguration?.let {
                retryLoadConfiguration = it
                fullscreenAdsRetryConfiguration = it
            }
        }
        // The local stats store is initialized only after statsParams has been written to the
        // session params above.
        statsRepository.initLocalStore()
        remoteConfigRepository.save(initResponse.remoteConfig)
        // The economic area is updated only when the response includes one; otherwise the stored
        // value stays as it was.
        initResponse.economicArea?.let { consentRepository.updateEconomicArea(it) }
        cleanWaterfallCache()
    }

    /**
     * Only partners flagged earlyInit are started, although the log counts all partners. With 5
     * partners of which 2 are early, it logs 5 networks and returns 2 results. Each one runs in
     * its own async with its own timeout, so the total wait is about one initTimeout rather than
     * the sum. awaitAll keeps the order of earlyPartners.
     */
    private suspend fun initializeNetworks(initResponse: InitResponse) = coroutineScope {
        XMediatorLogger.info(Category.init) { "Pre-initializing networks parallel: ${initResponse.partners.size} networks." }

        val earlyPartners = initResponse.partners.filter { it.earlyInit }
        val networkInitResults = earlyPartners.map { partner ->
            async {
                // A network that does not finish within the init timeout is reported as timed out
                withTimeoutOrNull(initResponse.initTimeout) {
                    attemptNetworkInit(partner)
                }
                    ?: NetworkInitResult.create(
                        partner.name,
                        error(AdapterLoadError.InitTimeout)
                    )
            }
        }.awaitAll()
        // The coroutineScope builder does not return until every async child has completed.
        return@coroutineScope MediationResult(networkInitResults)
    }

    private fun logInitFailure() {
        // Written directly to Logcat, independent of the XMediatorLogger categories.
        Log.e("[WeldeDor]", "X3M SDK initialization failure.")
    }

    /**
     * Both lines are printed only when the init message toggle is on; the Xifa value is fetched
     * only in that case.
     */
    private suspend fun logInitMessageSuccess() {
        if (XMediatorToggles.initMessageLogEnabled) {
            Log.i("[WeldeDor]", "X3M SDK initialization success.")
            Log.i("[WeldeDor]", "Xifa: ${xIfaProvider.provide()}")
        }
    }

    /**
     * Skipped if the activity has already been garbage-collected or the toggle is off. Otherwise
     * it waits for creation and then disables the default activity in the DI component.
     */
    private suspend fun initMediationActivity() {
        val activity = activityReference.get()
        if (activity != null && XMediatorToggles.useMediationActivity) {
            MediationActivity.createAndWait(activity)
            DIComponent.disableDefaultActivity()
        }
    }

    private fun updateDebuggerAppDetails(appDetails: AppDetails) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            debuggingSuiteRepository.setAppDetails(appDetails)
        }
    }

    private fun updateDebuggerInitError(initError: InitResult.Error) {
        if (XMediatorToggles.isDebuggerSuiteEnabled) {
            debuggingSuiteRepository.setInitializationResult(error(initError))
        }
    }

    /**
     * Runs only on the success path and only when the debugging suite toggle is on.
     */
    private suspend fun setUpDebuggerSuiteInitializationSuccessful(initResponse: InitResponse) {
        if (!XMediatorToggles.isDebuggerSuiteEnabled) return

        debuggingSuiteRepository.setInitializationResult(success(initResponse))

        logInAppTestingNetwork()

        // Shake detection starts only on test devices, and only when its own toggle is also on.
        if (
            testDeviceSettingsRepository.isTestDevice() &&
            XMediatorToggles.isDebuggerSuiteShakeDetectionEnabled
        ) {
            gestureDetector.start(activityReference)
        }
    }

    /**
     * Logs only when a network is selected for in-app testing; a null result logs nothing.
     */
    private suspend fun logInAppTestingNetwork() {
        com.drabenex.xmediator.core.di.DIComponent.getSelectedNetwork.execute()?.let { network ->
            XMediatorLogger.info(Category.debuggingSuite) {
                "In-App testing enabled with network: $network"
            }
        }
    }

    /**
     * A null value keeps whatever consent was already saved.
     */
    private suspend fun updateConsent(consentInformation: ConsentInformation?) {
        if (consentInformation != null) {
            consentRepository.save(consentInformation)
        }

    }
}
