/*
 * Creates an impression tracker per uuid, each with its own CoroutineDispatchers, a coroutine
 * scope running on the computation dispatcher, a fixed label and a new AppVisibilityState, so no
 * two trackers share these objects.
 */
package com.drabenex.xmediator.core.domain.banner;

import com.drabenex.xmediator.core.utils.CoroutineDispatchers;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultImpressionTrackerFactory implements ImpressionTrackerFactory {

    @Override
    public ImpressionTracker create(final String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        final CoroutineDispatchers dispatchers = new CoroutineDispatchers();
        return new ImpressionTracker(CoroutineScopeKt.CoroutineScope(dispatchers.getComputation()),
                dispatchers, "Impression tracker", uuid, new AppVisibilityState());
    }
}
