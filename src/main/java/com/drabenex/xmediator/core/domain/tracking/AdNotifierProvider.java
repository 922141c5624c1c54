/*
 * Builds a fresh AdNotifierDefault for each loaded waterfall, sharing one notifier service and one
 * time provider across them. Each notifier keeps its own load and show timestamps, so callers
 * should request a new one for every loaded ad rather than reuse one.
 */
package com.drabenex.xmediator.core.domain.tracking;

import com.drabenex.xmediator.core.domain.core.TimeProvider;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded;

import kotlin.jvm.internal.Intrinsics;

public final class AdNotifierProvider {

    private final NotifierService notifierService;
    private final TimeProvider timeProvider;

    public AdNotifierProvider(NotifierService notifierService, TimeProvider timeProvider) {
        Intrinsics.checkNotNullParameter(notifierService, "notifierService");
        Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");
        this.notifierService = notifierService;
        this.timeProvider = timeProvider;
    }

    public AdNotifier get(WaterfallLoaded waterfallLoaded) {
        Intrinsics.checkNotNullParameter(waterfallLoaded, "waterfallLoaded");
        return new AdNotifierDefault(
                waterfallLoaded,
                notifierService,
                timeProvider
        );
    }
}
