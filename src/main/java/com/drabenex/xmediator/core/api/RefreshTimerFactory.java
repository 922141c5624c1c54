/*
 * Contract for building a RefreshTimer from a coroutine context, a task name, a unit id and a
 * StateFlow of ViewVisibility values.
 */
package com.drabenex.xmediator.core.api;

import com.drabenex.xmediator.core.domain.banner.RefreshTimer;
import com.drabenex.xmediator.core.domain.banner.ViewVisibility;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.StateFlow;

/*
    Factory that creates refresh timers.
 */
public interface RefreshTimerFactory {
    /**
     * The last parameter's element type is ViewVisibility, not a number, whatever its name
     * suggests.
     */
    RefreshTimer create(
        CoroutineContext coroutineContext,
        String taskName,
        String unitId,
        StateFlow<? extends ViewVisibility> refreshIntervalInMillis
    );
}
