/*
 * Resolves one ad request for a placement into a loaded ad or a failure. It first updates the
 * request stats, then asks the repository for a waterfall built from the bid result, then loads
 * adapter instances through WaterfallInstanceResolver. When the fast-first-impression toggle is on
 * and the waterfall has fast instances, those are tried first. A fast win is returned at once
 * while the basic instances keep loading in a background coroutine; that coroutine later updates
 * the returned WaterfallLoaded in place, unless consumed() cancels it first and reports the basic
 * attempts itself. Each outcome becomes an InternalLoadResult that is sent to NotifierService.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult
import com.drabenex.xmediator.core.domain.stats.AdStatsKeys
import com.drabenex.xmediator.core.domain.stats.StatsRepository
import com.drabenex.xmediator.core.domain.stats.StatsWaterfallResult
import com.drabenex.xmediator.core.domain.tracking.NotifierService
import com.drabenex.xmediator.core.domain.waterfall.WaterfallRepository
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequestFactory
import com.drabenex.xmediator.core.domain.waterfall.entities.request.impressionTimeout
import com.drabenex.xmediator.core.domain.waterfall.entities.result.AdConfiguration
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.result.Waterfall
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallConsumedListener
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallType
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This class is responsible for resolving the waterfall for the given ad type.
 *
 * It will fetch the waterfall configurations from the repository, resolve the instances, and return the loaded ad.
 *
 * When a fast impression instance wins, the basic instances keep resolving in background until [consumed] is called.
 */
internal class ResolveWaterfall(
    private val placementId: String,
    private val waterfallRequestFactory: WaterfallRequestFactory,
    private val repository: WaterfallRepository,
    private val adapterLoader: AdapterLoader,
    private val dispatchers: CoroutineDispatchers,
    private val timeProvider: TimeProvider,
    private val statsRepository: StatsRepository,
    private val uuid: String,
    private val notifierService: NotifierService,
    private val confidenceTimeoutEnabled: Boolean,
    private val adType: AdType,
    private val instanceResolver: WaterfallInstanceResolver = WaterfallInstanceResolver(
        timeProvider = timeProvider,
        adapterLoader = adapterLoader,
        uuid = uuid,
    ),
    private val notifierEcpmService: NotifiedEcpmService = NotifiedEcpmService(),
    private val toggles: XMediatorToggles = XMediatorToggles,
) : ResolveWaterfallInterface, WaterfallConsumedListener {

    /**
     * Set only on the fast-win path, before the background job starts. The background job and
     * consumed() both update this object in place.
     */
    private var loadedWaterfall: WaterfallLoaded? = null
    /**
     * The background basic resolution. Either the job clears it when it finishes, or consumed()
     * clears it when it cancels the job, always under lock. Whichever clears it first is the only
     * one that reports the basic outcome.
     */
    private var loadJob: Job? = null
    private val lock = Any()
    /**
     * Stored on each invoke and read later by request building and createLoadResult, including
     * from the background job. A new invoke while a job runs therefore changes the properties that
     * job reports.
     */
    private var customProperties: CustomProperties = CustomProperties()

    /**
     * SupervisorJob keeps one failing background job from cancelling the scope for later launches.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + dispatchers.IO)

    /**
     * Executes the waterfall with the given [bidResult] and [customProperties], and returns the result.
     */
    override suspend operator fun invoke(
        bidResult: BidResult,
        customProperties: CustomProperties
    ): Either<WaterfallFailure, WaterfallLoaded> = run {
        // Must be assigned before fetchWaterfallConfigurations, because the request factory reads
        // this field.
        this.customProperties = customProperties
        // The request count is incremented before the stats snapshot is read, and that snapshot is
        // passed into the request.
        val statsPreviousRequest = resolveStatsPreviousRequest()
        fetchWaterfallConfigurations(bidResult, statsPreviousRequest)
    }.let { handleWaterfallConfiguration(it) }

    private suspend fun fetchWaterfallConfigurations(
        bidResult: BidResult,
        statsPreviousRequest: Map<String, Any>
    ): Either<WaterfallFailure.RequestError, Waterfall> = withContext(dispatchers.IO) {
        val request = waterfallRequestFactory.build(bidResult, customProperties, statsPreviousRequest)
        // Only the repository call is timed, and the latency is recorded whether it succeeds or
        // fails.
        val requestStartTime = timeProvider.nowInMilliseconds()
        return@withContext repository.find(request)
            .also {
                statsRepository.addRequestRoundTripLatency(timeProvider.nowInMilliseconds() - requestStartTime)
            }
            .let {
                // Repository errors are wrapped as RequestError so callers see a WaterfallFailure.
                when (it) {
                    is Either.Error -> error(WaterfallFailure.RequestError(it.error))
                    is Either.Success -> success(it.value)
                }
            }
    }

    /**
     * Request errors pass through unchanged; only a found waterfall goes on to instance
     * resolution.
     */
    private suspend fun handleWaterfallConfiguration(
        result: Either<WaterfallFailure.RequestError, Waterfall>,
    ): Either<WaterfallFailure, WaterfallLoaded> = when (result) {
        is Either.Error -> error(result.error)
        is Either.Success -> resolveWaterfall(result.value)
    }

    private suspend fun resolveWaterfall(
        waterfall: Waterfall
    ): Either<WaterfallFailure, WaterfallLoaded> = withContext(dispatchers.computation) {
        logWaterfallStart(waterfall, waterfall.fastImpressionInstances)
        resolveAllInstances(waterfall)
    }

    private suspend fun resolveAllInstances(
        waterfall: Waterfall,
    ): Either<WaterfallFailure, WaterfallLoaded> {
        val fastImpressionInstances = waterfall.fastImpressionInstances
        // Both conditions are needed. A null or empty fast list, or the toggle being off, sends
        // the request straight to the basic path with no fast result.
        return if (toggles.isFastFirstImpressionEnabled && !fastImpressionInstances.isNullOrEmpty()) {
            val fastInstancesResult = resolveFastInstances(waterfall, fastImpressionInstances)
            // When no fast instance loaded, the basic pass still receives the fast result, so the
            // fast attempts show up as extra instances in the load result.
            if (fastInstancesResult.loadable == null) {
                resolveWaterfallBasic(waterfall, fastInstancesResult)
            } else {
                handleWaterfallFastSuccess(waterfall, fastInstancesResult, fastInstancesResult.loadable)
            }
        } else {
            resolveWaterfallBasic(waterfall)
        }
    }

    private suspend fun resolveFastInstances(
        waterfall: Waterfall,
        fastImpressionInstances: List<WaterfallAdapterConfiguration>,
    ) = instanceResolver.resolve(waterfall, fastImpressionInstances)

    private suspend fun resolveWaterfallBasic(
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult? = null
    ): Either<WaterfallFailure, WaterfallLoaded> {
        val basicInstancesResult = resolveBasicInstances(waterfall)
        val loadResult = createBasicLoadResult(waterfall, basicInstancesResult, fastInstancesResult)
        notifierService.onLoadResult(loadResult)
        // Success depends only on the basic loadable. The fast attempts are only reported, never
        // returned.
        return if (basicInstancesResult.loadable != null) {
            success(WaterfallLoaded(basicInstancesResult.loadable, loadResult))
        } else {
            error(WaterfallFailure.NoFill(loadResult))
        }
    }

    /**
     * Returns without notifying; the notification for this request comes later from the background
     * job or from consumed().
     */
    private suspend fun handleWaterfallFastSuccess(
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult,
        loadable: Loadable,
    ): Either<WaterfallFailure, WaterfallLoaded> = run {
        val loadResult = createFastLoadResult(waterfall, fastInstancesResult)
        WaterfallLoaded(
            loadable,
            loadResult,
            this
        ).apply {
            // Assigned before the launch so the background job finds the object to update.
            loadedWaterfall = this
            launchResolveOnBackground(waterfall, fastInstancesResult, loadable)
        }
    }.let(::success)

    /**
     * The launch and the loadJob assignment happen under lock, and the coroutine's final check
     * takes the same lock. So the job cannot clear loadJob before it has been assigned.
     */
    private fun launchResolveOnBackground(
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult,
        loadable: Loadable
    ) = synchronized(lock) {
        loadJob = scope.launch {
            // The fast result is passed to the resolver, and the chosen result lists the fast
            // attempts as extras.
            resolveBasicInstances(waterfall, fastInstancesResult).run {
                val loadResult = chooseLoadResult(this, waterfall, fastInstancesResult)
                // Keeps the fast loadable when the basic instances produced none.
                val finalLoadable = this.loadable ?: loadable
                // Checks isActive under the lock consumed() uses. If consumed() already cancelled
                // the job, nothing is reported here; otherwise loadJob is cleared so consumed()
                // finds no job and skips its own report.
                if (synchronized(lock) { isActive.also { if (it) loadJob = null } }) {
                    if (isSuccess) {
                        // Relies on isSuccess meaning that instanceSuccess is set.
                        notifierEcpmService.notifiedUpdate(placementId, instanceSuccess!!.information.ecpm)
                        // The fast loadable is destroyed only when the basic pass produced a
                        // different loadable to replace it.
                        destroyReplacedLoadable(this.loadable, loadable)
                    }
                    loadedWaterfall?.update(finalLoadable, loadResult)
                    notifierService.onLoadResult(loadResult)
                }
            }
        }
    }

    private fun destroyReplacedLoadable(
        basicLoadable: Loadable?,
        showingLoadable: Loadable
    ) {
        // Uses equals; the same instance on both sides is kept alive.
        if (showingLoadable != basicLoadable) {
            showingLoadable.destroy()
        }
    }

    /**
     * Every resolution made through this method records its stats, both on the plain path and in
     * the background job.
     */
    private suspend fun resolveBasicInstances(
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult? = null
    ): WaterfallInstancesResult = instanceResolver.resolve(waterfall, waterfall.instances, fastInstancesResult)
        .also { recordWaterfallResult(it) }

    private fun logWaterfallStart(
        waterfall: Waterfall,
        fastImpressionInstances: List<WaterfallAdapterConfiguration>?
    ) {
        // Logs are built lazily through lambdas, so the string concatenation only happens if the
        // level is enabled.
        XMediatorLogger.info(Category.waterfall) {
            "(lid:${waterfall.lifecycleId}) ($uuid) " +
                "Starting waterfall ${waterfall.id} with ${waterfall.instances.size} instances" +
                (waterfall.fastImpressionInstances?.let { " and ${it.size} fast instances" } ?: "")
        }
        XMediatorLogger.debug(Category.waterfall) {
            "(lid:${waterfall.lifecycleId}) ($uuid) " +
                "Waterfall instances [ ${waterfall.instances.joinToString(", ") { it.name }} ]"
        }
        fastImpressionInstances?.let {
            XMediatorLogger.debug(Category.waterfall) {
                "(lid:${waterfall.lifecycleId}) ($uuid) " +
                    "Waterfall fast impression instances [ ${it.joinToString(", ") { it.name }} ]"
            }
        }
    }

    /**
     * With a basic loadable, BASIC becomes the primary type and the fast attempts become extras.
     * Otherwise FAST stays primary and the basic attempts are listed as extras.
     */
    private suspend fun chooseLoadResult(
        resultInstances: WaterfallInstancesResult,
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult
    ) = if (resultInstances.loadable != null) {
        createBasicLoadResult(waterfall, resultInstances, fastInstancesResult)
    } else {
        createFastLoadResult(waterfall, fastInstancesResult, resultInstances)
    }

    private suspend fun createBasicLoadResult(
        waterfall: Waterfall,
        basicInstancesResult: WaterfallInstancesResult,
        fastInstancesResult: WaterfallInstancesResult?
    ): InternalLoadResult = createLoadResult(
        waterfall, WaterfallType.BASIC, basicInstancesResult, WaterfallType.FAST, fastInstancesResult
    )

    private suspend fun createFastLoadResult(
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult,
        basicInstancesResult: WaterfallInstancesResult? = null
    ): InternalLoadResult = createLoadResult(
        waterfall, WaterfallType.FAST, fastInstancesResult, WaterfallType.BASIC, basicInstancesResult
    )

    /**
     * Shared builder: the primary result supplies the instances, the extras, the impression
     * timeout and the viewability settings. Ad stats are re-read on each call, so they reflect
     * requests made since the waterfall started.
     */
    private suspend fun createLoadResult(
        waterfall: Waterfall,
        waterfallType: WaterfallType,
        instancesResult: WaterfallInstancesResult,
        extraInstanceType: WaterfallType,
        instancesExtra: WaterfallInstancesResult?
    ): InternalLoadResult = InternalLoadResult(
        waterfallId = waterfall.id,
        instances = instancesResult.internalInstancesResult,
        extraInstances = instancesExtra?.internalInstancesResult ?: emptyList(),
        extras = generateExtras(waterfall, instancesResult, waterfallType),
        customProperties = customProperties,
        stats = statsRepository.getAdStats(placementId, adType),
        lifecycleId = buildLifecycleId(waterfall.lifecycleId, waterfall),
        notifyParams = waterfall.notifyParams,
        adConfiguration = AdConfiguration(
            autoRefresh = waterfall.autoRefresh,
            impressionTimeout = instancesResult.instanceSuccessConfiguration.impressionTimeout,
        ),
        viewabilityConfiguration = instancesResult.instanceSuccessConfiguration?.viewabilityConfiguration,
        waterfallType = waterfallType,
        extraInstanceType = extraInstanceType,
    )

    /**
     * Receives basic results as well, despite the parameter name. Only a successful result with a
     * winning instance is recorded.
     */
    private fun recordWaterfallResult(fastInstancesResult: WaterfallInstancesResult) {
        if (fastInstancesResult.isSuccess) {
            fastInstancesResult.instanceSuccess?.let {
                statsRepository.addWaterfallResult(
                    StatsWaterfallResult(
                        placementId = placementId,
                        adType = adType.value,
                        network = it.information.name,
                        ecpm = it.information.ecpm,
                        latency = it.latency.inWholeMilliseconds
                    )
                )
            }
        }
    }

    /**
     * Stops the waterfall resolution for a loaded ad, if any.
     */
    override fun consumed() {
        // The block yields the job only if it was still active and is cancelled here. Otherwise it
        // yields null and the steps after it are skipped, so the job's own report and this one
        // never both happen.
        synchronized(lock) {
            loadJob?.takeIf { it.isActive }?.also {
                loadJob?.cancel()
                loadJob = null
            }
        }?.let {
            // The WaterfallInstancesResult returned by stop() supplies the basic attempts that are
            // reported as extras.
            instanceResolver.stop().also { extraInstanceResult ->
                loadedWaterfall?.apply {
                    // The fast winner stays the primary result, and its loadable is kept
                    // unchanged.
                    val updatedResult = loadResult.copy(
                        extraInstances = extraInstanceResult.internalInstancesResult,
                        waterfallType = WaterfallType.FAST,
                        extraInstanceType = WaterfallType.BASIC,
                    )
                    updatedResult.also { update(this.loadable, it) }
                        .also { notifierService.onLoadResult(it) }
                }
            }
        }
    }

    /**
     * Example: lifecycle id "abc" with notifyParams["cached_waterfall"] equal to Boolean true
     * gives "abc-cached". Any other value, including the string "true", leaves "abc".
     */
    private fun buildLifecycleId(initialLifecycleId: String, waterfall: Waterfall) = buildString {
        append(initialLifecycleId)
        if(waterfall.notifyParams?.get("cached_waterfall")==true){
            append("-cached")
        }
    }

    /**
     * Without confidenceTimeoutEnabled, only the waterfall type is put into the map.
     */
    private suspend fun generateExtras(
        waterfall: Waterfall,
        fastInstancesResult: WaterfallInstancesResult,
        type: WaterfallType
    ): Map<String, Any> = mutableMapOf<String, Any>(
        WATERFALL_TYPE to type.name
    ).also { extras ->
        if (confidenceTimeoutEnabled) {
            // Long.MAX_VALUE is reported as -1, for example; a value of 3000 stays 3000.
            extras[CONFIDENCE_TIMEOUT] = if (waterfall.confidenceTimeout == Long.MAX_VALUE) {
                -1L
            } else {
                waterfall.confidenceTimeout
            }
            // Stats keys are renamed through AdStatsKeys before being merged in.
            statsRepository.getAdStats(placementId, adType).toTrackStatKeys().also(extras::putAll)
            // The attempt position is added only when the primary result succeeded.
            if (fastInstancesResult.isSuccess) {
                extras[WATERFALL_ATTEMPT_POSITION] = fastInstancesResult.attemptPosition
            }
            // notifyParams are added last, so they overwrite any earlier key with the same name.
            waterfall.notifyParams?.let { extras.putAll(it) }
        }
    }

    /**
     * If two stats keys map to the same track key, mapKeys keeps the later entry.
     */
    private fun Map<String, Any>.toTrackStatKeys() = this
        .toMap()
        .mapKeys { AdStatsKeys.getTrackStatKey(it.key) }

    private suspend fun resolveStatsPreviousRequest(): Map<String, Any> = run {
        statsRepository.incrementRequestCount(placementId)
        return statsRepository.getAdStats(placementId, adType)
    }

    /**
     * Key names used in the tracking extras map.
     */
    private companion object {
        private const val WATERFALL_TYPE = "waterfall_type"
        private const val WATERFALL_ATTEMPT_POSITION = "waterfall_attempt_position"
        private const val CONFIDENCE_TIMEOUT = "waterfall_confidence_timeout"
    }
}
