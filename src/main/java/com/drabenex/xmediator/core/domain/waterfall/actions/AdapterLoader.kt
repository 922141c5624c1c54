/*
 * Loads one waterfall ad adapter. It looks up the cached network wrapper for the configured class,
 * initializes that network on the main dispatcher under an init timeout, builds a Loadable from a
 * copy of the configuration that carries merged params, and suspends until the adapter's listener
 * reports success or failure. A single TimeControl is created per load call and is shared by the
 * init and load phases, so every result carries the total elapsed time as its latency. Every
 * failure ends as an AdapterLoadResult.Failure, and when the load step itself fails the adapter is
 * destroyed before the result is returned.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper
import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.TimeControl
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener
import com.drabenex.xmediator.core.domain.initialization.entities.toInitPartner
import com.drabenex.xmediator.core.domain.mediation.CachingMediationNetworkWrapperProvider
import com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.result.AdapterLoadResult
import com.drabenex.xmediator.core.infrastructure.repositories.LocalParamsPrebidRepository
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * runOnMainThread is injectable so the cancellation cleanup in awaitLoad can be run differently in
 * tests; by default it posts to the main looper.
 */
internal class AdapterLoader(
    private var uuid: String,
    private val mediationWrapperProvider: CachingMediationNetworkWrapperProvider,
    private val dispatchers: CoroutineDispatchers,
    private val application: Application,
    private val activityReference: WeakReference<Activity>,
    private val runOnMainThread: (block: () -> Unit) -> Unit = ::postToMainThread,
    private val loadableFactory: LoadableFactory,
    private val timeProvider: TimeProvider
) {

    /**
     * Each step returns early with a Failure, so later steps only run once the earlier ones have
     * succeeded: wrapper lookup, network init, loadable creation, then the load itself.
     */
    suspend fun load(configuration: WaterfallAdapterConfiguration): Either<AdapterLoadResult.Failure, AdapterLoadResult.Success> {
        val timeControl = TimeControl(timeout = configuration.timeout, timeProvider = timeProvider)
        XMediatorLogger.debug(Category.getAdapterLoader()) { "($uuid) ${configuration.name} (iid:${configuration.id}) $configuration" }
        val result: Either<AdapterLoadError, MediationNetworkWrapper> =
            when (val wrapperResult = mediationWrapperProvider.get(configuration.classname)) {
                is Either.Error -> error(wrapperResult.error)
                is Either.Success -> {
                    val networkContainer = wrapperResult.value
                    // This run names AdapterLoadError.InitTimeout as its timeout error, so running
                    // out of time during network init is reported apart from a load timeout.
                    when (val initResult = timeControl.run(
                        timeoutError = AdapterLoadError.InitTimeout,
                        block = { networkContainer.initializeNetwork(configuration) })) {
                        is Either.Error -> error(initResult.error)
                        is Either.Success -> success(networkContainer)
                    }
                }
            }

        val wrapper = when (result) {
            is Either.Error -> {
                // No Loadable exists yet at this point, so there is nothing to destroy; only the
                // failure and the time spent so far are reported.
                return toAdapterLoadResult(error(result.error), configuration, timeControl.elapsedTime())
            }
            is Either.Success -> result.value
        }

        logInfo(configuration) { "Loading" }
        val localParams = loadLocalParams(configuration)
        // The HashMap copy makes the filtered map mutable. The three instance keys are written
        // after filtering, so they overwrite any same-named keys that came back from the local
        // params. Their literals match the AD_INSTANCE_* constants below.
        val params = HashMap(localParams.filterKeys { it != "local_params_id" }).apply {
            put("ad_instance_uuid", uuid)
            put("ad_instance_partner_name", configuration.name)
            put("ad_instance_iid", configuration.id)
        }
        // Only the loadable factory sees the augmented params; logging and result building below
        // keep using the original configuration.
        val newConfiguration = configuration.copy(params = params)

        val loadable = when (val loadableResult = loadableFactory.create(wrapper, newConfiguration, application, activityReference)) {
            is Either.Error -> {
                return toAdapterLoadResult(error(loadableResult.error), configuration, timeControl.elapsedTime())
            }
            is Either.Success -> loadableResult.value
        }

        // No timeoutError is passed here, so a timeout is reported with TimeControl's default
        // error and goes through the Error branch.
        return when (val loadResult = timeControl.run { loadAdapter(loadable) }) {
            is Either.Success -> toAdapterLoadResult(
                result = success(loadResult.value),
                configuration = configuration,
                duration = timeControl.elapsedTime()
            )
            is Either.Error -> {
                // The shown destroyAdapter only ever returns Success, so the reported error is the
                // load error.
                val destroyResult = destroyAdapter(loadable)
                toAdapterLoadResult(
                    result = when (destroyResult) {
                        is Either.Error -> error(destroyResult.error)
                        is Either.Success -> error(loadResult.error)
                    },
                    configuration = configuration,
                    duration = timeControl.elapsedTime()
                )
            }
        }
    }

    private fun loadLocalParams(configuration: WaterfallAdapterConfiguration): Map<String, Any?> {
        // The id is read from the incoming configuration params, and the full params map is also
        // passed to the repository.
        val localParamsId = configuration.params["local_params_id"] as? String ?: ""
        return LocalParamsPrebidRepository.getAndForget(localParamsId, configuration.params)
    }

    private fun toAdapterLoadResult(
        result: Either<AdapterLoadError, Pair<Loadable, String?>>,
        configuration: WaterfallAdapterConfiguration,
        duration: Duration
    ): Either<AdapterLoadResult.Failure, AdapterLoadResult.Success> {
        // This is the single place where load outcomes are logged, so every return path in load
        // produces exactly one "Loaded" or "Failed to load" line.
        return when (result) {
            is Either.Error -> {
                logInfo(configuration) { "Failed to load. Error: ${result.error}" }
                error(
                    AdapterLoadResult.Failure(
                        latency = duration,
                        adapterLoadError = result.error
                    )
                )
            }
            is Either.Success -> {
                logInfo(configuration) { "Loaded" }
                success(
                    AdapterLoadResult.Success(
                        latency = duration,
                        adapter = result.value.first,
                        creativeId = result.value.second
                    )
                )
            }
        }
    }

    /**
     * The adapter's load() call and the installation of its listener happen on the main
     * dispatcher.
     */
    private suspend fun loadAdapter(loadable: Loadable): Either<AdapterLoadError, Pair<Loadable, String?>> {
        return withContext(dispatchers.main) {
            awaitLoad(loadable)
        }
    }

    /**
     * Each callback clears the listener before resuming, so any later callback from the adapter
     * cannot resume the already-finished continuation a second time, which would throw.
     */
    private suspend fun awaitLoad(loadable: Loadable): Either<AdapterLoadError, Pair<Loadable, String?>> =
        suspendCancellableCoroutine { continuation ->
            loadable.loadListener = object : LoadableListener {
                override fun onFailedToLoad(adapterLoadError: AdapterLoadError) {
                    loadable.loadListener = null
                    continuation.resume(error(adapterLoadError))
                }

                override fun onLoaded(eCPM: String?) {
                    loadable.loadListener = null
                    continuation.resume(success(loadable to eCPM))
                }
            }

            try {
                loadable.load()
            } catch (throwable: Throwable) {
                // A throw from load() is turned into AdapterLoadError.Unexpected. The message is
                // logged as a warning, and the full stack trace is logged only at debug level.
                continuation.resume(error(AdapterLoadError.Unexpected))

                XMediatorLogger.warning {
                    "Unexpected error: ${throwable.message}"
                }

                XMediatorLogger.debug {
                    throwable.stackTraceToString()
                }
            }
            // On cancellation the adapter is detached and destroyed on the main thread. A load
            // timeout is left out: load() destroys that adapter itself, so it is destroyed once.
            continuation.invokeOnCancellation { cause ->
                loadable.loadListener = null
                if (cause !is TimeoutCancellationException) runOnMainThread {
                    loadable.destroy()
                }
            }
        }

    private suspend fun destroyAdapter(
        loadable: Loadable
    ): Either<AdapterLoadError, Unit> {
        // Destroy runs on the main dispatcher, the same context that load() used.
        return withContext(dispatchers.main) {
            loadable.destroy()
            success(Unit)
        }
    }

    /**
     * initIfRequired is called on every load; whether an already-initialized network is skipped is
     * up to the wrapper.
     */
    private suspend fun MediationNetworkWrapper.initializeNetwork(configuration: WaterfallAdapterConfiguration): Either<AdapterLoadError, Unit> {
        return withContext(dispatchers.main) {
            initIfRequired(configuration.toInitPartner(), application, activityReference)
        }
    }

    /**
     * The prefix matches the debug line in load, for example "(abc) SomeNet (iid:7) Loaded", so
     * every line for one ad instance can be found by its uuid.
     */
    private fun logInfo(configuration: WaterfallAdapterConfiguration, message: () -> String) {
        XMediatorLogger.info(Category.getAdapterLoader()) {
            "($uuid) ${configuration.name} (iid:${configuration.id}) ${message()}"
        }
    }
}

const val AD_INSTANCE_IID = "ad_instance_iid"
const val AD_INSTANCE_UUID = "ad_instance_uuid"
const val AD_INSTANCE_PARTNER_NAME = "ad_instance_partner_name"

internal fun Category.Companion.getAdapterLoader(): Category = Category("ADAPTER-LOADER")

/**
 * A new Handler is created on every call, and the block is always queued to run later on the main
 * looper, even when the caller is already on the main thread.
 */
internal fun postToMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post { block() }
}
