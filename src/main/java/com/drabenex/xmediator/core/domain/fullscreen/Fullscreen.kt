/*
 * Drives one fullscreen ad through load, show and release, passing every public call and adapter
 * callback through a FullscreenStateMachine that decides whether the supplied block runs. load
 * launches a coroutine on a main-dispatcher scope; the coroutine resolves a ShowableAd from the
 * waterfall and maps the Either result to the fill, no-fill or request-failed handler, each of
 * which reports to loadListener. On fill the ad is kept, an AdNotifier is obtained for it, and
 * inner adapter listeners are attached that forward impressions, clicks, dismissals, show failures
 * and rewards to the notifier and the public listeners. releaseAd cancels the scope, destroys the
 * ad and clears the reference.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.HttpError
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.ShowError
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.api.listeners.RewardListener
import com.drabenex.xmediator.core.api.listeners.ShowListener
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.Destroy
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.Dismissed
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.FailedToShow
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.Fill
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.NoFill
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.RequestFailed
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenAction.Show
import com.drabenex.xmediator.core.domain.rewarded.states.FullscreenStateMachine
import com.drabenex.xmediator.core.domain.rewarded.states.LoadedState
import com.drabenex.xmediator.core.domain.rewarded.states.LoadingState
import com.drabenex.xmediator.core.domain.tracking.AdNotifier
import com.drabenex.xmediator.core.domain.tracking.AdNotifierProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded
import com.drabenex.xmediator.core.domain.waterfall.entities.result.toPublic
import com.drabenex.xmediator.core.infrastructure.errortracking.common.toSingleLineString
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.getNetworkName
import com.drabenex.xmediator.core.utils.logging.AdTypeLogger
import com.drabenex.xmediator.core.utils.logging.Level
import com.drabenex.xmediator.core.utils.logging.Level.ERROR
import com.drabenex.xmediator.core.utils.logging.Level.INFO
import com.drabenex.xmediator.core.utils.logging.Level.WARN
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class Fullscreen(
    internal val uuid: String,
    private val placementId: String,
    private val adType: AdType,
    private val dispatchers: CoroutineDispatchers,
    private val adTypeLogger: AdTypeLogger,
    private val adNotifierProvider: AdNotifierProvider,
    private val resolveShowableAd: ResolveShowableAd
) {

    /**
     * Init blocks and property initializers run in declaration order, so this block runs before
     * scope and stateMachine exist and may use only constructor parameters, as the log call does.
     */
    init {
        log {
            "${adType.longName} created for waterfall: $placementId"
        }
    }

    /**
     * The SupervisorJob keeps one failed child coroutine from cancelling the scope, and the main
     * dispatcher makes load results reach the handlers and listeners on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.main)

    /**
     * Stays null until the first fill; every use is null-safe, so events before that reach only
     * the public listeners.
     */
    private var notifier: AdNotifier? = null

    /**
     * Listeners are assigned from outside; a null listener means the matching event is dropped.
     */
    internal var loadListener: LoadListener? = null
    internal var showListener: ShowListener? = null
    internal var rewardListener: RewardListener? = null

    /**
     * Assigned during the Fill transition and cleared again by releaseAd.
     */
    internal var showableAd: ShowableAd? = null

    // Loads the waterfall, logging and optionally recovering from any unexpected failure
    private suspend fun loadSafe(customProperties: CustomProperties) {
        try {
            loadWaterfall(customProperties).handleWaterfallResult()
        } catch (throwable: Throwable) {
            log(ERROR) {
                val currentState = stateMachine.state.javaClass.simpleName
                val errorMessage = throwable.message
                val stackTrace = throwable.stackTrace.toSingleLineString()
                "Unexpected fail to load: state = $currentState, Error message = $errorMessage, Error stackTrace: $stackTrace "
            }

            // Recovery happens only when the toggle is on and the machine is still in
            // LoadingState. An exception thrown after the state has moved, for example from a
            // listener inside handleLoaded, therefore does not produce a second load outcome.
            // Otherwise the failure becomes a RequestFailed carrying HttpError.Unexpected.
            if (XMediatorToggles.isRecoveryUnexpectedFailEnabled && stateMachine.state == LoadingState.INSTANCE) {
                handleRequestFailed(HttpError.Unexpected("Unexpected fail to load"))
            }
        }
    }

    /**
     * Hands the resolver the loadListener as it is when the coroutine runs.
     */
    private suspend fun loadWaterfall(customProperties: CustomProperties): Either<WaterfallFailure, ShowableAd> =
        resolveShowableAd.invoke(customProperties, loadListener)

    /**
     * Declared here but initialized after the properties above it. The state machine decides when
     * each callback runs; they report a rejected load, then ShowError.AlreadyUsed, NotRequested
     * and Loading.
     */
    private val stateMachine =
        FullscreenStateMachine(
            ::notifyLoadErrorAlreadyUsed,
            { notifyShowFailed(ShowError.AlreadyUsed, null) },
            { notifyShowFailed(ShowError.NotRequested, null) },
            { notifyShowFailed(ShowError.Loading, null) },
        )

    private fun logShowError(error: ShowError, loadResult: InternalLoadResult?) {
        val networkName = loadResult?.successResultOrNull()?.information?.name
        // The prefix is filled only when there is a load result and it yields a network name; for
        // lifecycle 7 and network N it reads "(lid:7) Network: N ". Otherwise it is empty, and the
        // AlreadyUsed message then has a double space.
        val network = if (loadResult != null && networkName != null) {
            "(lid:${loadResult.lifecycleId}) Network: $networkName "
        } else {
            ""
        }
        log(WARN) {
            // The when is the lambda's value, so it must cover every ShowError case; adding a
            // ShowError type requires a branch here.
            when (error) {
                is ShowError.ShowFailed -> buildString {
                    if (network.isNotBlank()) append(network)
                    append("${adType.longName} show failed.")
                    // run only appends when the adapter value is non-null.
                    error.adapterCode?.run { append(" Adapter code $this.") }
                    error.errorName?.run { append(" Adapter error name $this.") }
                }

                is ShowError.NotRequested -> "Cannot perform show. ${adType.longName} not requested."
                is ShowError.Loading -> "Cannot perform show. ${adType.longName} is loading."
                ShowError.AlreadyUsed -> "Cannot perform show. $network ${adType.longName} already used."
                ShowError.NoLongerAvailable -> "Cannot show failed. $network ${adType.longName} no longer available."
            }
        }
    }

    /**
     * The notifier is told first. The public impression is sent only when ImpressionData.from
     * returns a non-null value.
     */
    private fun emitImpression(internalLoadResult: InternalLoadResult) {
        notifier?.notifyImpression()

        ImpressionData.from(internalLoadResult.toPublic(), placementId)?.let { showListener?.onImpression(it) }
    }

    private inner class ShowListenerAdapter(private val waterfallLoaded: WaterfallLoaded) :
        AdapterShowListener {
        override fun onNetworkImpression() {
            log { "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onNetworkImpression" }
            // For a given network the toggle has one value, so only one of this path and the one
            // in onShowed emits the impression. When the toggle is on, the network's own
            // impression callback triggers it.
            if (XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(waterfallLoaded.loadResult.getNetworkName())) {
                emitImpression(waterfallLoaded.loadResult)
            }
        }

        override fun onShowed() {
            log { "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onShowed" }
            showListener?.onShowed()
            // With the toggle off, the impression is emitted after the public onShowed callback.
            if (!XMediatorToggles.trackNetworkSdkFullscreenImpressionEnabled(waterfallLoaded.loadResult.getNetworkName())) {
                emitImpression(waterfallLoaded.loadResult)
            }
        }

        override fun onFailedToShow(adapterShowError: AdapterShowError) {
            // Reports only if the machine accepts FailedToShow. The adapter error is then mapped
            // to the public ShowError, tracked, reported with the load result so the log names the
            // network, and the ad is released.
            stateMachine.transition(
                FailedToShow
            ) {
                when (adapterShowError) {
                    is AdapterShowError.ShowFailed ->
                        ShowError.ShowFailed(
                            adapterShowError.adapterCode,
                            adapterShowError.errorName
                        )
                }.also {
                    notifier?.notifyImpressionError(it)
                    notifyShowFailed(it, waterfallLoaded.loadResult)
                    releaseAd()
                }
            }
        }

        override fun onClicked() {
            log { "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onClicked" }
            notifier?.notifyClick()
            showListener?.onClicked()
        }

        override fun onDismissed() {
            log { "(lid:${waterfallLoaded.loadResult.lifecycleId}) Received showListener#onDismissed" }
            // Interstitials are fully released on dismiss. Any other ad type keeps its ShowableAd
            // but has its load and show listeners detached.
            stateMachine.transition(Dismissed) {
                notifier?.notifyClose()
                showListener?.onDismissed()
                when (adType) {
                    AdType.INTERSTITIAL -> releaseAd()
                    else -> {
                        showableAd?.clearLoadListener()
                        showableAd?.clearShowListener()
                    }
                }
            }
        }
    }

    private inner class RewardListenerAdapter : com.drabenex.xmediator.core.domain.rewarded.RewardListener {
        override fun onEarnReward() {
            log { "Received rewardListener#onEarnReward" }
            notifier?.notifyEarnedReward()
            rewardListener?.onEarnedReward()
        }
    }

    /**
     * Also handed to the state machine as the rejected-load callback; no load result is available,
     * so null is passed.
     */
    internal fun notifyLoadErrorAlreadyUsed() {
        log(ERROR) {
            "Cannot perform load. ${adType.longName} already used."
        }
        loadListener?.onFailedToLoad(LoadError.AlreadyUsed, null)
    }

    private fun notifyShowFailed(error: ShowError, loadResult: InternalLoadResult? = null) {
        logShowError(error, loadResult)
        showListener?.onFailedToShow(error)
    }

    private fun handleLoaded(showableAd: ShowableAd) {
        log {
            "${adType.longName} (lid:${showableAd.loadResult.lifecycleId}) Loaded - Network: ${showableAd.loadResult.getNetworkName()}"
        }
        // showableAd is stored before onLoaded is called, while its show and reward listeners are
        // attached only after onLoaded returns.
        stateMachine.transition(Fill) {
            // A notifier is created per fill from the waterfall result and replaces any earlier
            // one.
            notifier = adNotifierProvider.get(showableAd.waterfallLoaded)
            notifier?.onLoad()

            this.showableAd = showableAd
            loadListener?.onLoaded(
                showableAd.loadResult.toPublic()
            )

            this.showableAd?.apply {
                setShowListener(ShowListenerAdapter(showableAd.waterfallLoaded))
                // Only rewarded ads get a reward listener; other ad types never report
                // onEarnedReward.
                if (adType == AdType.REWARDED) {
                    setRewardListener(RewardListenerAdapter())
                }
            }
        }
    }

    private fun handleNoFill(internalLoadResult: InternalLoadResult) {
        log {
            "${adType.longName} (lid:${internalLoadResult.lifecycleId}) No Fill"
        }
        stateMachine.transition(NoFill) {
            loadListener?.onFailedToLoad(
                LoadError.NoFill,
                internalLoadResult.toPublic()
            )
        }
    }

    private fun handleRequestFailed(error: HttpError) {
        log {
            "${adType.longName} Request Failed - Http error: ${error.message}"
        }
        stateMachine.transition(RequestFailed) {
            loadListener?.onFailedToLoad(LoadError.RequestFailed(error), null)
        }
    }

    /**
     * Other WaterfallFailure kinds fall to Unit, so no transition happens and no listener is
     * called.
     */
    private fun Either<WaterfallFailure, ShowableAd>.handleWaterfallResult() {
        when (this) {
            is Either.Success -> handleLoaded(value)
            is Either.Error -> when (error) {
                is WaterfallFailure.NoFill -> handleNoFill((error as WaterfallFailure.NoFill).loadResult)
                is WaterfallFailure.RequestError -> handleRequestFailed((error as WaterfallFailure.RequestError).httpError)
                else -> Unit
            }
        }
    }

    /**
     * Cancelling the scope first stops any load coroutine still in flight before the ad is
     * destroyed and dropped.
     */
    private fun releaseAd() {
        scope.cancel()
        showableAd?.destroy()
        showableAd = null
    }

    /**
     * Reads the state machine on every access instead of caching it.
     */
    internal val currentState
        get() = stateMachine.state

    /**
     * Depends only on the machine's state; show separately asks the ShowableAd itself whether it
     * is ready.
     */
    internal val isReady get() = currentState is LoadedState

    fun destroy() {
        log { "Called ${adType.longName}#destroy()" }
        stateMachine.transition(Destroy) {
            releaseAd()
        }
    }

    /**
     * The state machine's Load transition decides whether a coroutine is launched at all.
     */
    fun load(customProperties: CustomProperties = CustomProperties()) {
        log { "Called ${adType.longName}#load()" }
        stateMachine.transition(FullscreenAction.Load) {
            scope.launch {
                // With the toggle off, an exception from resolving or handling escapes the
                // coroutine with no logging or recovery here.
                if (XMediatorToggles.isUnexpectedFailToLoadLogEnabled) {
                    loadSafe(customProperties)
                } else {
                    loadWaterfall(customProperties).handleWaterfallResult()
                }
            }
        }
    }

    fun show(activity: Activity) {
        log { "Called ${adType.longName}#show()" }
        stateMachine.transition(Show) {
            // The show attempt is tracked before readiness is checked, so it is recorded even when
            // the show then fails.
            notifier?.onShow()
            if (showableAd?.isReady() == true) {
                showableAd?.show(activity)
            } else {
                // A nested FailedToShow transition runs when the machine accepts Show but the ad
                // reports itself not ready. It tracks and reports NoLongerAvailable straight to
                // showListener without logShowError, then releases the ad.
                stateMachine.transition(FailedToShow) {
                    notifier?.notifyImpressionError(ShowError.NoLongerAvailable)
                    showListener?.onFailedToShow(ShowError.NoLongerAvailable)
                    releaseAd()
                }
            }
        }
    }

    /**
     * The message is passed as a lambda, so the string is only built when the logger invokes it.
     */
    private fun log(level: Level = INFO, message: () -> String) = adTypeLogger.log(level, message)
}
