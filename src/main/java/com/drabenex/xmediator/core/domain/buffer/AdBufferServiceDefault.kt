/*
 * Keeps a buffer of pre-loaded ads per placement and hands one out on request, loading directly
 * when none is available. Before start, getAdBuffered loads straight away; after start, it sends a
 * GetAdBuffer event on the bufferEvents channel, which the TaskManager also holds, and waits for
 * that event's job. start launches a set of downloader coroutines on a shared jobs channel; each
 * downloader loads an ad (bids first, then the waterfall) and sends the result back as a
 * ReceiveResults event. Eager placements are queued as ReceiveJob events, and lazy ones go to the
 * TaskManager through setLazyJobs.
 */
package com.drabenex.xmediator.core.domain.buffer

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.buffer.entities.AdBuffer
import com.drabenex.xmediator.core.domain.buffer.entities.BufferConfiguration
import com.drabenex.xmediator.core.domain.buffer.entities.JobWorking
import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import com.drabenex.xmediator.core.domain.buffer.entities.PlacementConfiguration
import com.drabenex.xmediator.core.domain.buffer.utils.BidFactory
import com.drabenex.xmediator.core.domain.buffer.utils.ResolveWaterfallFactory
import com.drabenex.xmediator.core.domain.buffer.utils.buffer
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult
import com.drabenex.xmediator.core.domain.prebid.entities.toPrebiddingResult
import com.drabenex.xmediator.core.domain.waterfall.actions.ResolveWaterfallInterface
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.drabenex.xmediator.core.utils.short
import java.lang.ref.WeakReference
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

/**
 * The default taskManager is built from the same retryService, bufferEvents channel and
 * dispatchers, so events sent here reach it; overriding one of these without the others breaks
 * that link.
 */
internal class AdBufferServiceDefault(
    private val dispatchers: CoroutineDispatchers,
    private val application: Application,
    private val retryService: RetryService = RetryService(AppVisibilityState(), dispatchers),
    private val bidFactory: BidFactory = BidFactory,
    private val resolveWaterfallFactory: ResolveWaterfallFactory = ResolveWaterfallFactory,
    internal val bufferEvents: Channel<BufferEvent> = Channel(CHANNEL_BUFFER_SIZE),
    internal val taskManager: TaskManager = TaskManager(retryService, bufferEvents, dispatchers),
) : AdBufferService {

    companion object {
        /**
         * Channel.BUFFERED uses the library's default capacity, so send suspends only once that
         * many items are waiting.
         */
        private const val CHANNEL_BUFFER_SIZE = Channel.BUFFERED
    }

    /**
     * Used by loadAd when the caller passes no flags; start overwrites both.
     */
    internal var prebidEnabled = false
    internal var lazyLoadEnabled = false
    /**
     * Decides whether getAdBuffered asks the buffer first; only start sets it.
     */
    private var started = false
    /**
     * Replaced by start and by every getAdBuffered call, and read at load time, so a load uses
     * whichever activity was stored last.
     */
    private var activityWeakReference: WeakReference<Activity> = WeakReference(null)
    /**
     * The SupervisorJob stops a failing top-level launch, such as one start call, from cancelling
     * the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    // Non-banner placements that are loaded eagerly, one entry per buffer slot, ordered by priority
    internal fun createJobs(configuration: BufferConfiguration): List<Placement> =
        configuration.placementsConfigurations
            .filterNot { isBanner(it.adType) || it.isLazyLoad }
            .sortedBy { it.priority }
            .flatMap { expandPlacements(it) }

    private fun createResolveWaterfall(
        placement: Placement,
        requestId: String,
        prebidEnabled: Boolean,
        lazyLoadEnabled: Boolean
    ): ResolveWaterfallInterface = resolveWaterfallFactory.createResolveWaterfall(
        placement,
        requestId,
        prebidEnabled,
        application,
        lazyLoadEnabled,
        activityWeakReference,
    )

    /**
     * Repeats the same placement bufferSize times, one per slot: size 3 gives three equal entries,
     * and 0 gives none.
     */
    private fun expandPlacements(configuration: PlacementConfiguration) =
        (0 until configuration.bufferSize).map { configuration.placement }

    /**
     * Mirrors createJobs but keeps only lazy-load non-banner placements, with the same priority
     * order and expansion.
     */
    internal fun getLazyLoads(configuration: BufferConfiguration) =
        configuration.placementsConfigurations
            .filterNot { isBanner(it.adType) || !it.isLazyLoad }
            .sortedBy { it.priority }
            .flatMap { expandPlacements(it) }

    /**
     * One requestId ties the bid request to a fresh waterfall resolver. The returned AdBuffer
     * wraps the waterfall outcome, filled or failed, together with the bid result.
     */
    internal suspend fun loadAd(
        placement: Placement,
        properties: CustomProperties = CustomProperties(),
        prebidEnabled: Boolean = this.prebidEnabled,
        lazyLoadEnabled: Boolean = this.lazyLoadEnabled
    ): AdBuffer {
        logInfo { "Loading $placement" }

        val requestId = UUID.randomUUID().short()
        val bidResult = bidResult(placement, requestId)
        val resolveWaterfall =
            createResolveWaterfall(placement, requestId, prebidEnabled, lazyLoadEnabled)
        val either = resolveWaterfall(bidResult, properties)
        return createAdBuffer(either, bidResult, placement)
    }

    override suspend fun getAdBuffered(
        placementId: String,
        adType: AdType,
        activityReference: WeakReference<Activity>,
        properties: CustomProperties,
        listener: LoadListener?,
        prebidEnabled: Boolean,
        lazyLoadEnabled: Boolean
    ): Either<WaterfallFailure, WaterfallLoaded> {
        val placement = Placement(adType, placementId)
        // Stored before loading so that bids and the waterfall for this request see this activity.
        activityWeakReference = activityReference

        return if (!started) {
            loadAd(placement, properties, prebidEnabled, lazyLoadEnabled)
                .apply { notifyPrebiddingFinished(listener, this) }
                .waterfallResult
        } else {
            // send can suspend while the channel is full, and join waits until the buffer side
            // completes the event's job.
            val event = BufferEvent.GetAdBuffer(placement)
            bufferEvents.send(event)
            event.job.join()

            // Load directly when the buffer had nothing for this placement
            val bufferResult =
                event.adBufferResult ?: loadAd(placement, properties, prebidEnabled, lazyLoadEnabled)

            bufferResult
                .apply { notifyPrebiddingFinished(listener, this) }
                .waterfallResult
        }
    }

    /**
     * Downloaders start first, then the lazy list and run are handed to the taskManager, and only
     * then are eager jobs sent, all inside one launched coroutine. Each call launches a new set.
     */
    override fun start(
        prebidEnabled: Boolean,
        lazyLoadEnabled: Boolean,
        activityWeakReference: WeakReference<Activity>,
        bufferConfiguration: BufferConfiguration
    ) {
        this.prebidEnabled = prebidEnabled
        this.activityWeakReference = activityWeakReference
        this.lazyLoadEnabled = lazyLoadEnabled
        started = true

        logInfo {
            "Init for ${bufferConfiguration.placementsConfigurations.map { it.placement.placementId }}"
        }

        scope.launch {
            val jobs = Channel<JobWorking>(CHANNEL_BUFFER_SIZE)
            // All downloaders read one channel and handle one job at a time, so at most
            // parallelism loads run together: with 2 downloaders and 5 jobs, two load and three
            // wait.
            repeat(bufferConfiguration.concurrency.parallelism) {
                startDownloader(this, jobs, bufferEvents)
            }

            taskManager.setLazyJobs(getLazyLoads(bufferConfiguration))
            // The taskManager receives the same jobs channel that the downloaders read, plus the
            // retry settings.
            taskManager.run(jobs, bufferConfiguration.retry)

            createJobs(bufferConfiguration).forEach { placement ->
                bufferEvents.send(BufferEvent.ReceiveJob(placement))
            }
        }
    }

    /**
     * The factory builds a callable that is invoked once, on the io dispatcher, whatever context
     * the caller runs in.
     */
    private suspend fun bidResult(
        placement: Placement,
        requestId: String
    ) = withContext(dispatchers.io) {
        val bids = bidFactory.createBidsDefault(
            placement,
            requestId,
            application,
            activityWeakReference
        )

        bids()
    }

    private fun createAdBuffer(
        either: Either<WaterfallFailure, WaterfallLoaded>,
        bidResult: BidResult,
        placement: Placement
    ) = AdBuffer(bidResult, placement, either)

    /**
     * Runs until the jobs channel is closed or the scope is cancelled. Results go back as events
     * and are not returned.
     */
    internal fun startDownloader(
        scope: CoroutineScope,
        jobs: ReceiveChannel<JobWorking>,
        events: SendChannel<BufferEvent>
    ): Job = scope.launch {
        for (working in jobs) {
            // Set before loading and never cleared here.
            working.working = true

            val placement = working.placement

            val buffer = loadAd(placement)

            logInfo { "Fill = ${buffer.isFill} ${working.placement}" }

            events.send(BufferEvent.ReceiveResults(buffer))
        }
    }

    private fun isBanner(
        adType: AdType
    ) = adType == AdType.BANNER

    internal fun logInfo(message: () -> String) {
        // The thread name shows which dispatcher thread did the step.
        XMediatorLogger.info(Category.buffer) { message() + " working in thread ${Thread.currentThread().name}" }
    }

    /**
     * Called on both the direct and the buffered path, whether or not the waterfall filled; a null
     * listener skips it.
     */
    private fun notifyPrebiddingFinished(listener: LoadListener?, buffer: AdBuffer) {
        listener?.onPrebiddingFinished(buffer.bidResult.toPrebiddingResult())
    }
}
