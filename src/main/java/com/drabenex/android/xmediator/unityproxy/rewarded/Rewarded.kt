/*
 * Wraps the core rewarded ad for a Unity host by moving work between two executors. Calls from the
 * host (create, load, show, destroy) are posted to the main-thread executor. Every callback from
 * the core ad is turned into DTOs and posted to the background executor before it reaches the
 * UnityRewardedListener. The create task must run first, because it assigns the lateinit rewarded
 * field and attaches the adapter that the tasks for load, show and destroy rely on. Both executors
 * can be replaced through the constructor.
 */
package com.drabenex.android.xmediator.unityproxy.rewarded

import android.app.Activity
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto
import com.drabenex.android.xmediator.unityproxy.dto.toDto
import com.drabenex.android.xmediator.unityproxy.dto.toErrorDto
import com.drabenex.android.xmediator.unityproxy.dto.toPrebidResultDto
import com.drabenex.android.xmediator.unityproxy.executors.BackgroundThreadExecutor
import com.drabenex.android.xmediator.unityproxy.executors.MainThreadExecutor
import com.drabenex.android.xmediator.unityproxy.initialize.XMediatorSdkProxy
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.api.entities.PrebiddingResults
import com.drabenex.xmediator.core.api.entities.ShowError
import java.util.concurrent.Executor

class Rewarded(
    private val mainThreadExecutor: Executor = MainThreadExecutor.INSTANCE,
    private val backgroundThreadExecutor: Executor = BackgroundThreadExecutor.INSTANCE,
) {

    // Forwards core rewarded callbacks to the Unity listener on the background executor.
    private inner class UnityListenerAdapter(private val listener: UnityRewardedListener) :
        com.drabenex.xmediator.core.api.Rewarded.Listener {
        /**
         * The core may report a failure with no LoadResult; the listener then gets a null DTO
         * instead of a converted one.
         */
        override fun onFailedToLoad(loadError: LoadError, loadResult: LoadResult?) {
            executeInBackground {
                // Conversion runs inside the background task, so the core objects are read on the
                // background thread and not on the thread that delivered the callback.
                listener.onFailedToLoad(loadError.toErrorDto(), loadResult?.let { LoadResultDto.from(it) })
            }
        }

        override fun onFailedToShow(showError: ShowError) {
            executeInBackground { listener.onFailedToShow(showError.toDto()) }
        }

        override fun onImpression(impressionData: ImpressionData) {
            executeInBackground { listener.onImpression(ImpressionDataDto.from(impressionData)) }
        }

        override fun onLoaded(loadResult: LoadResult) {
            // The extras come from the same LoadResult and are passed on unconverted next to its
            // DTO.
            executeInBackground { listener.onLoaded(LoadResultDto.from(loadResult), loadResult.extras) }
        }

        override fun onPrebiddingFinished(prebiddingResults: PrebiddingResults) {
            executeInBackground {
                // Each prebid result is mapped one by one into an array, and an empty result list
                // gives an empty array.
                listener.onPrebiddingFinished(prebiddingResults.results.map { it.toPrebidResultDto() }.toTypedArray())
            }
        }

        override fun onClicked() {
            executeInBackground { listener.onClicked() }
        }

        override fun onDismissed() {
            executeInBackground { listener.onDismissed() }
        }

        override fun onEarnedReward() {
            executeInBackground { listener.onEarnedReward() }
        }

        override fun onShowed() {
            executeInBackground { listener.onShowed() }
        }
    }

    /**
     * Assigned only inside the main-thread task of create; reading it before that task has run
     * throws UninitializedPropertyAccessException.
     */
    internal lateinit var rewarded: com.drabenex.xmediator.core.api.Rewarded

    fun create(
        activity: Activity,
        placementId: String,
        cacheEnabled: Boolean,
        debugMode: Boolean,
        rewardedListener: UnityRewardedListener,
    ) {
        executeOnMain {
            // The core create throws IllegalStateException when XMediator is not initialized. That
            // happens on the main executor, not in the caller of create.
            // As for Banner: the last two flags reach the waterfall's test and verbose flags, so they
            // come from the host's init settings; cacheEnabled and debugMode are unused.
            rewarded = com.drabenex.xmediator.core.api.Rewarded.create(activity, placementId, XMediatorSdkProxy.test, XMediatorSdkProxy.verbose)
            // The listener is attached in the same main-thread task that creates the ad, so loads
            // posted later report through the adapter.
            rewarded.setListener(UnityListenerAdapter(rewardedListener))
        }
    }

    fun show(activity: Activity) {
        executeOnMain {
            rewarded.show(activity)
        }
    }

    fun destroy() {
        executeOnMain {
            rewarded.destroy()
        }
    }

    fun load(dto: CustomPropertiesDto?) {
        // The task reads owner.rewarded only when it runs on the main executor. A null dto makes
        // it call the core load with its default properties.
        executeOnMain(RewardedLoadTask(dto, this))
    }

    /**
     * Each call posts exactly one task. An exception thrown by block surfaces on the executor's
     * thread and not in the caller.
     */
    private fun executeInBackground(block: () -> Unit) {
        backgroundThreadExecutor.execute {
            block()
        }
    }

    private fun executeOnMain(block: () -> Unit) {
        mainThreadExecutor.execute {
            block()
        }
    }
}
