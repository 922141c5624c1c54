package com.drabenex.xmediator.core.api;

import com.drabenex.xmediator.core.domain.banner.RefreshTimer;
import com.drabenex.xmediator.core.domain.banner.ViewVisibility;

import l7.j0_2;

import p6.g_2;

/*
    Factory that creates refresh timers.
 */
public interface RefreshTimerFactory {
    /**
     * Builds one RefreshTimer per call from a coroutine context, a task name, a unit id and the
     * last argument.
     */
    RefreshTimer create(
        g_2 coroutineContext,
        String taskName,
        String unitId,
        j0_2<? extends ViewVisibility> refreshIntervalInMillis
    );
}
