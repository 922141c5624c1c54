/*
 * Builds RefreshTimer instances whose visibility flow is true only while the app is in the
 * foreground and the given view is shown. Every timer this factory creates shares the one
 * AppVisibilityState, and each call pairs that app flow with the caller's per-view StateFlow.
 */
package com.drabenex.xmediator.core.api

import com.drabenex.xmediator.core.domain.banner.AppVisibility
import com.drabenex.xmediator.core.domain.banner.AppVisibilityState
import com.drabenex.xmediator.core.domain.banner.RefreshTimer
import com.drabenex.xmediator.core.domain.banner.ViewVisibility
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlin.coroutines.CoroutineContext

class DefaultRefreshTimerFactory(
    private val appVisibilityState: AppVisibilityState = AppVisibilityState()
) : RefreshTimerFactory {

    override fun create(
        coroutineContext: CoroutineContext,
        taskName: String,
        uuid: String,
        viewVisibilityStateFlow: StateFlow<ViewVisibility>
    ): RefreshTimer {
        // Combine recomputes from the latest value of both flows whenever either one emits, once
        // each has emitted. For example, Foreground with any view state other than Shown gives
        // false.
        return RefreshTimer(
            coroutineContext,
            taskName,
            uuid,
            // The timer only runs while the app is in the foreground and the view is shown.
            visibilityFlow = appVisibilityState.appVisibilityFlow
                .combine(
                    viewVisibilityStateFlow,
                    transform = { appVisibilityState, viewVisibilityState ->
                        appVisibilityState == AppVisibility.Foreground &&
                            viewVisibilityState == ViewVisibility.Shown
                    }
                ),
        )
    }
}
