/*
 * Drives SDK start-up for an app key: the public initialize uses the state kept in InitState to
 * pick one of four paths. It can run the full setup, only restart the mediation start, replay a
 * stored result, or reject a key change. The full setup builds the dependency graph with an HTTP
 * client that has an error-logging interceptor and a cookie jar. It then prepares, on the main
 * dispatcher, local logs, logger metadata, device properties and strict mode before
 * startXMediator, which makes InitState record each init and mediation result before the caller
 * receives it.
 */
package com.drabenex.xmediator.core.domain.initialization

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.CustomKey
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.key
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.api.entities.MediationResult
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.initialization.utils.init
import com.drabenex.xmediator.core.domain.logger.RemoteLoggingAppenderWrapper
import com.drabenex.xmediator.core.domain.logger.SharedPreferencesLoggerRepository
import com.drabenex.xmediator.core.domain.strictmode.StrictModeService
import com.drabenex.xmediator.core.infrastructure.api.interceptors.ResponseErrorLoggerInterceptor
import com.drabenex.xmediator.core.infrastructure.api.networking.OkHttpClientSupplier
import com.drabenex.xmediator.core.utils.AdvertisingIdRetriever
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Metadata
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.logging.appenders.LocalLoggingAppender
import com.drabenex.xmediator.healthcheck.HealthTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

internal class Initializer {

    /**
     * Tracks one key and the results of the last start; both flags are switched with getAndSet, so
     * each mark call reports whether the step was already marked and marks it in the same step.
     */
    private class InitState {
        private var success: InitResult.Success? = null
        private var mediationResult: MediationResult? = null
        /**
         * Null until a call is accepted, and again after a ReInit or RequestFailed result, which
         * lets the next call use any key.
         */
        private var key: String? = null
        private val initStarted = AtomicBoolean(false)
        private val mediationStarted = AtomicBoolean(false)

        /**
         * Passes the stored success to the first lambda, or calls the second when no success has
         * been stored yet.
         */
        fun whenSuccess(
            onResultPresent: (InitResult.Success) -> Unit,
            onResultAbsent: () -> Unit
        ) {
            val result = success
            if (result != null) {
                onResultPresent(result)
            } else {
                onResultAbsent()
            }
        }

        fun whenMediationResult(block: (MediationResult) -> Unit) {
            mediationResult?.let { block(it) }
        }

        /**
         * A null key never counts as different, so the first call, or a call after a failed start
         * cleared the key, is accepted with any key.
         */
        fun isDifferentKey(appKey: String): Boolean {
            val loadedKey = key ?: return false
            return appKey != loadedKey
        }

        fun setKey(appKey: String) {
            key = appKey
        }

        /**
         * Both error cases clear the key and the init flag so a later initialize call takes the
         * retry path; mediationStarted stays set. Any other error leaves all state unchanged, so
         * later calls with the same key only log a warning.
         */
        fun onInitResult(initResult: InitResult) {
            when (initResult) {
                InitResult.Error.ReInit -> {
                    key = null
                    initStarted.set(false)
                }
                InitResult.Error.RequestFailed -> {
                    key = null
                    initStarted.set(false)
                }
                is InitResult.Success -> success = initResult
                else -> {}
            }
        }

        fun onMediationResult(result: MediationResult) {
            this.mediationResult = result
        }

        /**
         * Returns false only on the first call ever, since nothing resets this flag.
         */
        fun markMediationStarted(): Boolean {
            return mediationStarted.getAndSet(true)
        }

        /**
         * False means this call is the one that starts init; only a failed start reported to
         * onInitResult sets the flag back to false.
         */
        fun markInitStarted(): Boolean {
            return initStarted.getAndSet(true)
        }
    }

    private val initState = InitState()

    /**
     * Created by the first initialize call and kept for every later call.
     */
    private var loggerWrapper: RemoteLoggingAppenderWrapper? = null

    /**
     * Below API 24 this uses the older single-locale field, otherwise the first entry of the
     * locale list; a missing configuration or locale yields an empty country.
     */
    private fun readCountry(context: Context): String {
        val locale: Locale? = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.resources.configuration?.locale
        } else {
            context.resources.configuration?.locales?.get(0)
        }

        return locale?.country ?: ""
    }

    /**
     * Derives a client from the supplied one with an interceptor that logs error responses and a
     * cookie jar over a new CookieManager accepting all cookies, so cookies are kept only by this
     * derived client.
     */
    private fun withInterceptors(client: OkHttpClient): OkHttpClient {
        return client.newBuilder()
            .addInterceptor(ResponseErrorLoggerInterceptor())
            .cookieJar(JavaNetCookieJar(CookieManager().apply {
                setCookiePolicy(CookiePolicy.ACCEPT_ALL)
            }))
            .build()
    }

    /**
     * A child-directed flag of true hides the user id; missing consent or a missing flag counts as
     * not child-directed, and the result is still null when no user id was set.
     */
    private fun getUserId(initSettings: InitSettings): String? {
        val isChildDirectedConsentGiven =
            initSettings.consentInformation?.isChildDirected == true

        return if (isChildDirectedConsentGiven) {
            null
        } else {
            initSettings.userProperties?.userId
        }
    }

    /**
     * Runs only for the first accepted call; retries reuse what it built.
     */
    private fun initialSetup(
        activity: Activity,
        initSettings: InitSettings,
        appKey: String,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        if (initSettings.verbose) {
            XMediatorLogger.addLoggingAppender(LocalLoggingAppender())
        }

        // Runs synchronously on the calling thread, so DIComponent is ready before the coroutine
        // below reads appVersion, localLogsService and its other members.
        activity.application.run {
            DIComponent.initialize(
                this,
                appKey,
                initSettings.clientVersion,
                withInterceptors(OkHttpClientSupplier.okHttpClient())
            )
        }

        // Each suspend call finishes before the next, so startXMediator begins only after local
        // logs, metadata, device properties and strict mode are set up.
        CoroutineScope(Dispatchers.Main).launch {
            initLocalLogs()
            XMediatorLogger.info(Category.init) {
                "Running XMediator 1.34.0 | " +
                    "AppKey: $appKey | " +
                    "AppVersion: ${DIComponent.appVersion} | " +
                    "Client version: ${initSettings.clientVersion}"
            }
            XMediatorLogger.debug(Category.init) {
                "App is in ${appState()}"
            }
            setLoggerMetadata(activity.applicationContext, getUserId(initSettings))
            initializeDeviceProperties(activity)
            initializeStrictMode()
            startXMediator(
                activity,
                initSettings,
                initCallback,
                mediationCallback
            )
        }
    }

    /**
     * Foreground means the process lifecycle is STARTED or RESUMED; any earlier or destroyed state
     * reports background.
     */
    private fun appState() =
        if (ProcessLifecycleOwner.get().lifecycle.currentState >= Lifecycle.State.STARTED) "foreground" else "background"

    private suspend fun initLocalLogs() {
        DIComponent.localLogsService.init()
    }

    private suspend fun initAdvertisingId(activity: Activity) {
        val retriever = AdvertisingIdRetriever()
        val advertisingId = retriever.retrieveAdvertisingId(activity.applicationContext as Application)
        // The id is stored as a low info-level custom device property under the ADS_IFA key.
        DeviceProperties.addCustomProperty(CustomKey.ADS_IFA.key() to advertisingId, InfoLevel.LOW)
    }

    /**
     * The wrapped callbacks update InitState before forwarding, so a caller that calls initialize
     * again from its callback already sees the recorded result or key reset.
     */
    private fun startXMediator(
        activity: Activity,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        DIComponent.createInitialize(
            activity,
            initSettings.test,
            initSettings.verbose
        )
            .invoke(
                initSettings = initSettings,
                initCallback = { initResult ->
                    initState.onInitResult(initResult)
                    initCallback(initResult)
                },
                mediationCallback = { mediationResult ->
                    initState.onMediationResult(mediationResult)
                    mediationCallback(mediationResult)
                }
            )
    }

    private fun initializeStrictMode() {
        if (XMediatorToggles.detectStrictModeViolationsEnabled) {
            StrictModeService().initialize()
        }
    }

    /**
     * Restarts only the mediation start; DI, local logs, logger metadata, device properties and
     * strict mode are not set up again. The log line is written on the calling thread before the
     * coroutine is launched.
     */
    private fun retryXMediatorInit(
        activity: Activity,
        initSettings: InitSettings,
        appKey: String,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        XMediatorLogger.info(Category.init) {
            "Retrying Init XMediator 1.34.0 | " +
                "AppKey: $appKey | " +
                "AppVersion: ${DIComponent.appVersion} | " +
                "Client version: ${initSettings.clientVersion}"
        }
        CoroutineScope(Dispatchers.Main).launch {
            startXMediator(
                activity,
                initSettings,
                initCallback,
                mediationCallback
            )
        }
    }

    private suspend fun setLoggerMetadata(context: Context, userId: String?) {
        val country = readCountry(context)
        // Without a user id, whether none was set or it is hidden for child-directed consent, the
        // identifier comes from DIComponent.xIfaProvider.
        val identifier = userId ?: DIComponent.xIfaProvider.provide()

        XMediatorLogger.setMetadata(Metadata(country, identifier))
    }

    fun initialize(
        activity: Activity,
        appKey: String,
        initSettings: InitSettings,
        initCallback: (InitResult) -> Unit,
        mediationCallback: (MediationResult) -> Unit
    ) {
        // The first call creates and registers the remote logging wrapper for its key and user id.
        // XMediatorLogger keeps only one wrapper (they are all equal), so later calls reuse that
        // registered one rather than updating a new wrapper that never receives logs.
        loggerWrapper = loggerWrapper ?: createLoggerWrapper(activity, initSettings,  appKey).apply {
            XMediatorLogger.addLoggingAppender(this)
        }
        updateLoggerAppender()
        // Refreshes the remote logging wrapper again after every init result, before the caller's
        // callback runs.
        val internalInitCallback = { initResult: InitResult ->
            updateLoggerAppender()
            initCallback(initResult)
        }

        when {
            // Example: after key "A" is accepted, a call with "B" gets ReInit here; the error goes
            // straight to the caller, not through InitState, so the stored key "A" remains.
            initState.isDifferentKey(appKey) -> {
                XMediatorLogger.warning(Category.init) {
                    "Mediation reinitialization failure," +
                        " with key $appKey"
                }
                internalInitCallback(InitResult.Error.ReInit)
            }
            else -> {
                // Rewriting the same key changes nothing; after a failed start this stores the new
                // key.
                initState.setKey(appKey)

                when {
                    // The condition also sets the flag, so only one caller per start reaches the
                    // branches below. A stored success is replayed with any stored mediation
                    // result; otherwise the start is still running or ended in an error that does
                    // not reset state, and this caller gets no result.
                    initState.markInitStarted() -> {
                        initState.whenSuccess({
                            XMediatorLogger.debug(Category.init) { "Mediation Init was called again, with same key" }
                            internalInitCallback(it)
                            registerMediationCallback(mediationCallback)
                        }, {
                            XMediatorLogger.warning(Category.init) {
                                "Initialization was called again while a previous one was still in progress"
                            }
                        })
                    }
                    // Reached when init is not running; this is true for every call after the
                    // first. Example: key "A" ends in RequestFailed, which clears the key and init
                    // flag; a call with "B" then passes the key check, sets init started and
                    // retries with "B".
                    initState.markMediationStarted() -> {
                        retryXMediatorInit(activity, initSettings, appKey, internalInitCallback, mediationCallback)
                    }
                    else -> {
                        // First call ever: both flags were false and are now true.
                        initialSetup(activity, initSettings, appKey, internalInitCallback, mediationCallback)
                    }
                }
            }
        }
    }

    /**
     * The repository gets the user id and key of the first initialize call; later calls do not
     * replace them.
     */
    private fun createLoggerWrapper(
        activity: Activity,
        initSettings: InitSettings,
        appKey: String
    ): RemoteLoggingAppenderWrapper {

        val sharedPreferencesLoggerRepository = SharedPreferencesLoggerRepository(
            activity.applicationContext,
            getUserId(initSettings),
            appKey
        )

        return RemoteLoggingAppenderWrapper(
            repository = sharedPreferencesLoggerRepository
        )
    }

    /**
     * coroutineScope waits for the launched advertising id job, so this returns only after the id
     * has been added; health tracking setup runs while that job is still pending.
     */
    private suspend fun initializeDeviceProperties(activity: Activity) = coroutineScope {
        if (XMediatorToggles.devicePropertiesEnabled) {
            val application = activity.applicationContext as Application
            val allProviders = DeviceProperties.allProviders
            DeviceProperties.initialize(application, allProviders)
            launch {
                initAdvertisingId(activity)
            }
        }

        if (XMediatorToggles.healthTrackingEnabled) {
            HealthTracker.logger = {
                XMediatorLogger.error { "(HealthTracker) $it" }
            }
            HealthTracker.initialize(activity.applicationContext as Application)
        }
    }

    /**
     * Delivers a stored mediation result to this caller's callback; if none has arrived yet the
     * callback is not kept, and later results go only to the callback given to the start that is
     * running.
     */
    private fun registerMediationCallback(callback: (MediationResult) -> Unit) {
        initState.whenMediationResult { result ->
            callback(result)
        }
    }

    /**
     * Does nothing while no wrapper exists; initialize creates one before its first call here.
     */
    private fun updateLoggerAppender() {
        loggerWrapper?.update()
    }
}
