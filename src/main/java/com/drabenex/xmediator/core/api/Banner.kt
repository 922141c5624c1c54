/*
 * Runs one banner ad placement. Each load fetches bids on the IO dispatcher, resolves the
 * waterfall, and then puts the winning adapter's view into the embeddable inflater, all on a
 * main-dispatcher scope. A BannerStateMachine gates the Load, Fill, NoFill, RequestFailed and
 * Destroy steps, and the work for each step runs inside its transition block. A toggle chooses
 * between two refresh paths. The legacy path reloads once the autorefresh time has passed. The V2
 * path fetches the next ad right away and holds it until the refresh timer completes. Impressions
 * come from a viewability tracker or from a fixed timer, and the choice is made at construction.
 */
package com.drabenex.xmediator.core.api

import android.app.Activity
import android.view.View
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.StateMachine
import com.drabenex.xmediator.core.domain.banner.AppVisibility
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.banner.AutorefreshTime
import com.drabenex.xmediator.core.domain.banner.BannerAdapter
import com.drabenex.xmediator.core.domain.banner.BannerLifecycleHandler
import com.drabenex.xmediator.core.domain.banner.DefaultImpressionTrackerFactory
import com.drabenex.xmediator.core.domain.banner.EmbeddableInflater
import com.drabenex.xmediator.core.domain.banner.ImpressionResult
import com.drabenex.xmediator.core.domain.banner.ImpressionTracker
import com.drabenex.xmediator.core.domain.banner.ImpressionTrackerFactory
import com.drabenex.xmediator.core.domain.banner.RefreshTimer
import com.drabenex.xmediator.core.domain.banner.Timer
import com.drabenex.xmediator.core.domain.banner.ViewabilityConfiguration
import com.drabenex.xmediator.core.domain.banner.Viewable
import com.drabenex.xmediator.core.domain.banner.states.BannerAction
import com.drabenex.xmediator.core.domain.banner.states.BannerStateMachine
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.prebid.entities.toPrebiddingResult
import com.drabenex.xmediator.core.domain.tracking.AdNotifier
import com.drabenex.xmediator.core.domain.tracking.AdNotifierProvider
import com.drabenex.xmediator.core.domain.waterfall.actions.ResolveWaterfallInterface
import com.drabenex.xmediator.core.domain.waterfall.actions.prebid.GetBidsDefault
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded
import com.drabenex.xmediator.core.domain.waterfall.entities.result.toPublic
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getImpressionTimeout
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * autoRefreshTime is a var because every fill overwrites it with the autoRefresh value from that
 * load result's ad configuration.
 */
class Banner(
    val placementId: String,
    internal val uuid: String,
    private val embeddableInflater: EmbeddableInflater,
    private val resolveWaterfall: ResolveWaterfallInterface,
    // legacy autorefresh timer
    private val autorefreshTimer: Timer,
    private var autoRefreshTime: AutorefreshTime,
    private val bannerLifecycleHandler: BannerLifecycleHandler,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val getBidsDefault: GetBidsDefault,
    private val retryLoadConfiguration: RetryLoadConfiguration,
    private val appVisibilityState: AppVisibilityState = AppVisibilityState(),
    private val adNotifierProvider: AdNotifierProvider,
    private val adTypeLogger: AdTypeLogger,
    private val autoRefreshTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
    private val autoLoadTimerFactory: RefreshTimerFactory = DefaultRefreshTimerFactory(),
    private val impressionTrackerFactory: ImpressionTrackerFactory = DefaultImpressionTrackerFactory()
) {
    /**
     * Replaced on every fill and null before the first one, so clicks and impressions reported
     * before any fill reach no notifier.
     */
    private var adNotifier: AdNotifier? = null
    /**
     * Only the V2 path creates this timer, and only when autorefresh is in milliseconds; every
     * internalLoad cancels it so a stale autoload cannot start a second fetch.
     */
    private var autoloadTimer: RefreshTimer? = null
    /**
     * The V2 refresh timer. A new load does not cancel it, so it keeps running and decides when a
     * result that has already loaded may replace the ad on screen.
     */
    private var newAutorefreshTimer: RefreshTimer? = null
    var listener: Listener? = null
    /**
     * Holds the adapter now on screen; it is null before the first fill and after destroy, and the
     * V2 path treats null as the first load.
     */
    internal var adapter: BannerAdapter? = null
        private set

    /**
     * notifyLoadErrorAlreadyUsed is passed in here, and it is the only code here that reports
     * LoadError.AlreadyUsed to the listener.
     */
    private val stateMachine = BannerStateMachine(::notifyLoadErrorAlreadyUsed)

    /**
     * The main dispatcher keeps listener callbacks and view work on the UI thread, and the
     * SupervisorJob keeps one failing child coroutine from cancelling the others; destroy cancels
     * the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatchers.main)
    /**
     * Holds the running bid-and-waterfall coroutine so a later load can cancel it before starting
     * its own.
     */
    private var loadJob: Job? = null
    /**
     * Unlike the other timers, app foreground/background state pauses and resumes this one, not
     * banner view visibility.
     */
    private val retryTimer = Timer(
        SupervisorJob() + scope.coroutineContext,
        uuid = uuid,
        taskName = "Retry"
    )
    /**
     * Null means the next retry waits initialDelay; any load that is not a retry resets it to
     * null, so backoff only grows across consecutive retries.
     */
    private var retryDelay: Int? = null

    /**
     * Holds the last custom properties so retry, autoload and autorefresh loads repeat them.
     */
    private var properties: CustomProperties = CustomProperties()

    /**
     * init creates only one of impressionTracker and impressionTimer, depending on the
     * bannerViewabilityTracking toggle.
     */
    private var impressionTracker: ImpressionTracker? = null
    private var impressionTimer: Timer? = null

    /**
     * Throws whenever the inflater has no view; inflateAd reads this property, so a fill with no
     * view throws too.
     */
    val view: View
        get() = embeddableInflater.view ?: throw IllegalStateException("Failed to get Banner view. Banner is already destroyed.")

    internal val viewable: Viewable?
        get() = embeddableInflater.viewable

    internal val currentState: StateMachine.BaseState<BannerAction>
        get() = stateMachine.state

    private fun createImpressionTimer() = Timer(
        SupervisorJob() + scope.coroutineContext,
        50L,
        "Impression timer",
        uuid
    )

    /**
     * Fixed ad sizes as width and height pairs, for example Phone is 320 by 50.
     */
    sealed class Size(val width: Int, val height: Int) {
        object Phone : Size(320, 50)
        object Tablet : Size(728, 90)
        object Mrec : Size(300, 250)
    }

    /**
     * The show callbacks default to no-ops, so implementers only need to override load callbacks
     * and the ones they care about.
     */
    interface Listener : LoadListener, ShowListener {
        // region Show listener
        override fun onFailedToShow(showError: ShowError) {}

        override fun onShowed() {}

        override fun onDismissed() {}
        // end region

        fun onNetworkImpression(loadResult: LoadResult) {}
    }

    /**
     * Tied to one load result, so network impressions are reported with the data of the ad that
     * produced them.
     */
    private inner class AdShowListener(
        private val loadResult: InternalLoadResult
    ) : AdapterShowListener {
        /**
         * Show failures from the adapter are dropped and never reach the public listener.
         */
        override fun onFailedToShow(adapterShowError: AdapterShowError) {}

        override fun onShowed() {
            log(Level.DEBUG) { "Received showListener#onShowed" }

            listener?.onShowed()
        }

        override fun onClicked() {
            log(Level.INFO) { "Received showListener#onClicked" }

            adNotifier?.notifyClick()
            listener?.onClicked()
        }

        override fun onDismissed() {
            log(Level.DEBUG) { "Received showListener#onDismissed" }

            listener?.onDismissed()
        }

        /**
         * Always forwarded to the listener. It counts as a tracked impression only when the
         * network's SDK-impression toggle is on, and in that case trackImpressionTimer cancels its
         * own timer, so impressions are not counted twice.
         */
        override fun onNetworkImpression() {
            log(Level.INFO) { "Received showListener#onNetworkImpression" }

            listener?.onNetworkImpression(loadResult.toPublic())
            if (XMediatorToggles.trackNetworkSdkBannerImpressionEnabled(loadResult.getNetworkName())) {
                notifyImpression(loadResult)
            }
        }
    }

    /**
     * Sets up impression tracking first, then visibility observation, and finally launches the
     * lifecycle handler's initialization on the scope.
     */
    init {
        if (XMediatorToggles.bannerViewabilityTracking) {
            impressionTracker = impressionTrackerFactory.create(uuid)
        } else {
            impressionTimer = createImpressionTimer()
        }

        observeAppVisibility()
        log(Level.INFO) { "Banner created for waterfall: $placementId" }
        scope.launch {
            bannerLifecycleHandler.initialize(this@Banner)
        }
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(
            activity: Activity,
            placementId: String,
            size: Size,
            loadImmediately: Boolean = false,
            showLoading: Boolean = false
        ): Banner {
            // Fails fast with IllegalStateException when the DI graph is not ready; otherwise the
            // DI component builds the banner.
            if (!DIComponent.isInitialized()) {
                throw IllegalStateException("XMediator has not been initialized yet. Make sure to call XMediator.initialize()")
            }
            return DIComponent.createBanner(
                activity,
                placementId,
                size,
                loadImmediately,
                showLoading
            )
        }
    }

    // region Lifecycle

    fun destroy() {
        log(Level.INFO) { "Called Banner#destroy()" }
        // Cleanup runs only inside the Destroy transition. Cancelling the scope also stops any
        // running load job and the app-visibility observer.
        stateMachine.transition(BannerAction.Destroy) {
            scope.cancel()
            embeddableInflater.destroy()
            adapter?.destroy()
            adapter = null
            autorefreshTimer.cancel()
            retryTimer.cancel()
            // The V2 timers are cancelled only while the V2 toggle is on, matching the only path
            // that creates them.
            if (XMediatorToggles.isBannerAutorefreshV2Enabled) {
                newAutorefreshTimer?.cancel()
                autoloadTimer?.cancel()
            }
            if (XMediatorToggles.bannerViewabilityTracking) {
                impressionTracker?.finishTracking()
            }
        }
    }

    @JvmOverloads
    fun load(customProperties: CustomProperties = CustomProperties()) {
        // Under this toggle, a manual load completes the V2 refresh timer early, so a result
        // waiting on it is not held for the rest of the interval.
        if (XMediatorToggles.isBannerManualLoadForceAutorefreshEnabled) {
            newAutorefreshTimer?.forceCompletion()
        }
        internalLoad(
            isRetry = false,
            customProperties = customProperties,
            isManual = true
        )
    }

    internal fun pause() {
        log(Level.INFO) { "Banner view hidden. Pausing banner." }
        pauseTimers()
    }

    internal fun resume() {
        log(Level.INFO) { "Banner view visible. Resuming banner." }
        resumeTimers()
    }

    // end region
    private fun internalLoad(
        isRetry: Boolean,
        customProperties: CustomProperties,
        isManual: Boolean
    ) {
        logLoadTrigger(isManual, isRetry)

        // Cancels the previous job and every pending load trigger (legacy refresh, retry,
        // autoload), so at most one load runs at a time; newAutorefreshTimer is left running on
        // purpose.
        stateMachine.transition(BannerAction.Load) {
            loadJob?.cancel()
            autorefreshTimer.cancel()
            retryTimer.cancel()
            autoloadTimer?.cancel()

            if (!isRetry) retryDelay = null

            properties = customProperties

            loadJob = scope.launch {
                // Only bidding runs off the main thread; the listener call and the waterfall
                // resolution after it resume on the main dispatcher.
                val bidResult = withContext(coroutineDispatchers.IO) {
                    getBidsDefault()
                }

                listener?.onPrebiddingFinished(bidResult.toPrebiddingResult())

                // An error branches to failure handling and possible retry; a success goes to the
                // fill path for the active refresh mode.
                when (val waterfallResult = resolveWaterfall(bidResult, customProperties)) {
                    is Either.Error -> handleWaterfallError(waterfallResult.error)
                    is Either.Success -> onWaterfallLoaded(waterfallResult.value)
                }
            }
        }
    }

    private fun logLoadTrigger(isManual: Boolean, isRetry: Boolean) {
        val triggerMethod = if (isManual) "manually" else "automatically"
        val retryInfo = if (isRetry) " (retry fired)" else ""
        log(Level.INFO) { "Called Banner#load() $triggerMethod$retryInfo" }
    }

    /**
     * The notifier's onShow comes before notifyImpression. The listener's onImpression is called
     * only when ImpressionData.from returns a non-null value.
     */
    private fun notifyImpression(result: InternalLoadResult) {
        log(Level.INFO) { "Banner Impression - Network: ${result.getNetworkName()}" }
        adNotifier?.onShow()
        adNotifier?.notifyImpression()

        ImpressionData.from(result.toPublic(), placementId)?.let { impressionData ->
            listener?.onImpression(impressionData)
        }
    }

    private fun notifyLoadErrorAlreadyUsed() {
        log(Level.WARN) { "Cannot perform load. Banner already used." }
        listener?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    /**
     * Picks the fill path from the V2 autorefresh toggle at the moment each load finishes.
     */
    private fun onWaterfallLoaded(loadResult: WaterfallLoaded) {
        log(Level.INFO) { "Banner Loaded - Network: ${loadResult.loadResult.getNetworkName()}" }
        log(Level.DEBUG) { "Banner Loaded - Result: ${loadResult.loadResult}" }
        if (XMediatorToggles.isBannerAutorefreshV2Enabled) {
            onLoadedWithAutorefresh(loadResult)
        } else {
            onLoadedLegacy(loadResult)
        }
    }

    /**
     * With the V2 path, the first ad is shown at once. Later results are held until the current
     * refresh timer completes and then swapped in, while an autoload timer starts fetching the
     * next result right after each fill.
     */
    private fun onLoadedWithAutorefresh(loadResult: WaterfallLoaded) {
        fun onFinishedAutoload() {
            stateMachine.transition(BannerAction.Fill) {
                adNotifier = adNotifierProvider.get(loadResult)
                adNotifier?.onLoad()

                // We have to remove the reference to the old listener
                adapter?.showListener = null

                // consume() hands over the loaded adapter, and the cast assumes banner waterfalls
                // only yield BannerAdapter.
                adapter = loadResult.consume() as BannerAdapter
                inflateAd()
                listener?.onLoaded(loadResult.loadResult.toPublic())
                adapter?.showListener = AdShowListener(loadResult.loadResult)
                tryToTrackImpression(loadResult)

                autoRefreshTime = loadResult.loadResult.adConfiguration.autoRefresh
                val autoRefresh = autoRefreshTime

                // Only a millisecond autorefresh starts timers; any other value leaves the current
                // ad shown with no further automatic loads.
                if (autoRefresh is AutorefreshTime.Milliseconds) {
                    // viewable!! throws if the inflater has no viewable. Both timers receive the
                    // view's beingShownFlow.
                    autoloadTimer = autoLoadTimerFactory.create(
                        SupervisorJob() + coroutineDispatchers.main,
                        "NewAutoload",
                        uuid,
                        viewable!!.beingShownFlow
                    )
                    // Scheduled with a 1 ms delay, so the next automatic, non-manual load starts
                    // right after the fill and its result waits on the refresh timer.
                    autoloadTimer?.subscribe { internalLoad(false, properties, false) }
                    autoloadTimer?.schedule(1L)

                    // The previous refresh timer is cancelled first so that only one refresh timer
                    // holds subscribers.
                    newAutorefreshTimer?.cancel()
                    newAutorefreshTimer = autoRefreshTimerFactory.create(
                        SupervisorJob() + coroutineDispatchers.main,
                        "NewAutorefresh",
                        uuid,
                        viewable!!.beingShownFlow
                    )
                    // On completion the timer cancels itself; any swap subscribed later also runs
                    // on that completion.
                    newAutorefreshTimer?.subscribe { newAutorefreshTimer?.cancel() }
                    newAutorefreshTimer?.schedule(autoRefresh.value)
                }
            }
        }

        // For example, with a 30000 ms refresh, the first result fills at once and the autoload
        // result fetched right after it is swapped in only when that 30000 ms timer completes.
        if (adapter == null) {
            // first load
            onFinishedAutoload()
        } else {
            // Replace the current ad once the autorefresh timer completes
            newAutorefreshTimer?.subscribe { onFinishedAutoload() }
        }
    }

    /**
     * Fills right away. Autorefresh is scheduled after the transition block, so the next load
     * starts only once the interval has passed.
     */
    private fun onLoadedLegacy(loadResult: WaterfallLoaded) {
        stateMachine.transition(BannerAction.Fill) {
            adNotifier = adNotifierProvider.get(loadResult)
            adNotifier?.onLoad()

            // We have to remove the reference to the old listener
            adapter?.showListener = null

            adapter = loadResult.consume() as BannerAdapter
            inflateAd()
            listener?.onLoaded(loadResult.loadResult.toPublic())
            adapter?.showListener = AdShowListener(loadResult.loadResult)
            tryToTrackImpression(loadResult)
        }
        autoRefreshTime = loadResult.loadResult.adConfiguration.autoRefresh
        scheduleAutorefresh(autoRefreshTime)
    }

    /**
     * Only NoFill and RequestError schedule a retry; any other failure ends the load quietly.
     */
    private fun handleWaterfallError(waterfallFailure: WaterfallFailure) {
        when (waterfallFailure) {
            is WaterfallFailure.NoFill -> {
                onNoFill(waterfallFailure)
                scheduleRetry()
            }

            is WaterfallFailure.RequestError -> {
                onRequestError(waterfallFailure)
                scheduleRetry()
            }

            else -> {}
        }
    }

    private fun onNoFill(waterfallFailure: WaterfallFailure.NoFill) {
        log(Level.INFO) { "Banner No Fill" }
        log(Level.DEBUG) { "Banner No Fill - Result: ${waterfallFailure.loadResult}" }
        // The listener gets the public load result with the no-fill error; a request error below
        // passes null instead.
        stateMachine.transition(BannerAction.NoFill) {
            listener?.onFailedToLoad(LoadError.NoFill, waterfallFailure.loadResult.toPublic())
        }
    }

    private fun onRequestError(waterfallFailure: WaterfallFailure.RequestError) {
        log(Level.INFO) { "Banner Request Failed - Http error: ${waterfallFailure.httpError.message}" }
        stateMachine.transition(BannerAction.RequestFailed) {
            listener?.onFailedToLoad(LoadError.RequestFailed(waterfallFailure.httpError), null)
        }
    }

    /**
     * The delay is read when the retry is scheduled and grows when it fires. For example, with
     * initialDelay 1000, multiplier 2 and maxDelay 5000, retries wait 1000, 2000, 4000, 5000,
     * 5000.
     */
    private fun scheduleRetry() {
        if (retryLoadConfiguration is RetryLoadConfiguration.Enabled) {
            val delay = retryDelay ?: retryLoadConfiguration.initialDelay
            retryTimer.schedule(delay.toLong()) {
                retryDelay =
                    (delay * retryLoadConfiguration.multiplier).toInt().coerceAtMost(retryLoadConfiguration.maxDelay)
                internalLoad(
                    isRetry = true,
                    customProperties = properties,
                    isManual = false
                )
            }
        }
    }

    /**
     * The legacy path runs one refresh per fill. Non-millisecond values schedule nothing, and the
     * timer is cancelled on the next load.
     */
    private fun scheduleAutorefresh(autorefreshTime: AutorefreshTime) {
        if (autorefreshTime is AutorefreshTime.Milliseconds) {
            autorefreshTimer.schedule(autorefreshTime.value) {
                internalLoad(
                    isRetry = false,
                    customProperties = properties,
                    isManual = false
                )
            }
        }
    }

    /**
     * Needs a non-null adapter and an existing view. A hidden view is only logged; the ad is still
     * inflated.
     */
    private fun inflateAd() {
        if (!view.isShown) {
            log(Level.DEBUG) { "Banner loaded but view is not shown." }
        }
        embeddableInflater.inflate(adapter!!)
    }

    private fun tryToTrackImpression(loadResult: WaterfallLoaded) {
        if (XMediatorToggles.bannerViewabilityTracking) {
            startViewabilityTracking(loadResult)
        } else {
            trackImpressionTimer(loadResult.loadResult)
        }
    }

    @Suppress("MagicNumber")
    private fun trackImpressionTimer(loadResult: InternalLoadResult) {
        // When the network reports impressions itself, the timer is cancelled and
        // AdShowListener.onNetworkImpression does the counting instead.
        val networkSdkImpressionEnabled = XMediatorToggles.trackNetworkSdkBannerImpressionEnabled(loadResult.getNetworkName())
        if (networkSdkImpressionEnabled) {
            impressionTimer?.cancel()
        } else {
            // After the result's impression timeout, this counts the impression. For adapters that
            // are not network-impression-aware, it also makes up the network-impression callback
            // so the listener still receives onNetworkImpression.
            impressionTimer?.schedule(loadResult.getImpressionTimeout()) {
                notifyImpression(loadResult)
                adapter?.let { adapter ->
                    if (!adapter.networkImpressionAware) {
                        adapter.showListener?.onNetworkImpression()
                    }
                }
            }
        }
    }

    private fun startViewabilityTracking(loadResult: WaterfallLoaded) {
        XMediatorLogger.debug(Category.banner) { "Banner viewability enabled" }
        // Ends tracking of the previous ad before tracking starts for the new one.
        impressionTracker?.finishTracking()
        // A missing viewability configuration falls back to the default rather than skipping
        // tracking.
        val bannerConfiguration = loadResult.loadResult.viewabilityConfiguration ?: run {
            XMediatorLogger.warning(Category.banner) { "Banner viewability config is null, using default." }
            ViewabilityConfiguration.getDefault()
        }
        val inflaterViewable = embeddableInflater.viewable
        // Without a viewable there is nothing to measure, so no impression is reported for this
        // fill.
        if (inflaterViewable == null) {
            XMediatorLogger.warning(Category.banner) { "Viewable is null" }
            return
        }
        // Success counts the impression. An error is only logged unless
        // bannerImpressionErrorEnabled is on, in which case it is reported through the notifier
        // with its code.
        impressionTracker?.startTracking(inflaterViewable, bannerConfiguration) { result ->
            if (result == ImpressionResult.Success) {
                log(Level.INFO) { "Impression result success." }
                notifyImpression(loadResult.loadResult)
            } else if (result is ImpressionResult.Error) {
                log(Level.WARN) { "Impression result error: code=${result.code}, message=${result.message}" }
                if (XMediatorToggles.bannerImpressionErrorEnabled) {
                    adNotifier?.onShow()
                    adNotifier?.notifyImpressionError(ShowError.ShowFailed(result.code))
                }
            }
        }
    }

    /**
     * View visibility pauses these timers but not the retry timer, which follows app visibility
     * instead.
     */
    private fun pauseTimers() {
        autorefreshTimer.pause()
        impressionTimer?.pause()
        autoloadTimer?.pause()
        newAutorefreshTimer?.pause()
    }

    private fun resumeTimers() {
        autorefreshTimer.resume()
        impressionTimer?.resume()
        autoloadTimer?.resume()
        newAutorefreshTimer?.resume()
    }

    /**
     * Collected on the scope, so observation stops when destroy cancels it; states other than
     * foreground and background leave the retry timer as it is.
     */
    private fun observeAppVisibility() {
        appVisibilityState.appVisibilityFlow
            .onEach {
                when (it) {
                    AppVisibility.Foreground -> retryTimer.resume()
                    AppVisibility.Background -> retryTimer.pause()
                    else -> {
                        // Intentionally ignore other states
                    }
                }
            }.launchIn(scope)
    }

    /**
     * Every banner message goes through the ad-type logger, and the message lambda is passed along
     * to that logger.
     */
    private fun log(level: Level, message: () -> String) {
        adTypeLogger.log(level, message)
    }
}
