/*
 * Measures timing for one loaded ad and forwards each lifecycle event to the notifier service,
 * together with the waterfall's load result. onLoad stamps the load time. onShow computes
 * load-to-show and stamps the show time, but only if a load time exists. notifyClose derives
 * show-to-close from that show stamp. Every report carries the load-to-show duration, which stays
 * 0 unless onShow ran after onLoad, so the call order onLoad, onShow, then the notify methods
 * matters.
 */
package com.drabenex.xmediator.core.domain.tracking;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.core.TimeProvider;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded;

import kotlin.jvm.internal.Intrinsics;

public final class AdNotifierDefault implements AdNotifier {

    private final WaterfallLoaded waterfallLoaded;
    private final NotifierService notifierService;
    private final TimeProvider timeProvider;

    /**
     * Boxed so that null means onLoad has not run yet; the primitive durations start at 0 instead.
     */
    private Long loadTime;
    private long loadToShowDuration;
    private Long showTime;
    private long showToCloseDuration;

    public AdNotifierDefault(WaterfallLoaded waterfallLoaded, NotifierService notifierService, TimeProvider timeProvider) {
        Intrinsics.checkNotNullParameter(waterfallLoaded, "waterfallLoaded");
        Intrinsics.checkNotNullParameter(notifierService, "notifierService");
        Intrinsics.checkNotNullParameter(timeProvider, "timeProvider");
        this.waterfallLoaded = waterfallLoaded;
        this.notifierService = notifierService;
        this.timeProvider = timeProvider;
    }

    // Show
    @Override
    public void onShow() {
        if (loadTime != null) {
            long loadTime = this.loadTime;
            // Example: loaded at 1000 ms and shown at 4500 ms gives 3500 ms. The clock is read
            // twice, so showTime may be slightly later than the instant used for this difference.
            loadToShowDuration = timeProvider.nowInMilliseconds() - loadTime;
            showTime = timeProvider.nowInMilliseconds();
        }
    }

    // Impression
    @Override
    public void notifyImpression() {
        notifierService.onImpression(waterfallLoaded.getLoadResult(), loadToShowDuration);
    }

    @Override
    public void notifyImpressionError(ShowError showError) {
        Intrinsics.checkNotNullParameter(showError, "showError");
        notifierService.onImpressionError(waterfallLoaded.getLoadResult(), loadToShowDuration, showError);
    }

    // Click
    @Override
    public void notifyClick() {
        notifierService.onClick(waterfallLoaded.getLoadResult(), loadToShowDuration);
    }

    // Close
    @Override
    public void notifyClose() {
        // Without an earlier onShow that followed onLoad, showToCloseDuration keeps its previous
        // value (0 at first), and that value is still reported.
        if (showTime != null) {
            long showTime = this.showTime;
            showToCloseDuration = timeProvider.nowInMilliseconds() - showTime;
        }
        notifierService.onClosed(waterfallLoaded.getLoadResult(), loadToShowDuration, showToCloseDuration);
    }

    // Earned Reward
    @Override
    public void notifyEarnedReward() {
        notifierService.onEarnedReward(waterfallLoaded.getLoadResult(), loadToShowDuration);
    }

    // Load
    @Override
    public void onLoad() {
        // Calling onLoad again overwrites the stamp, so a later onShow measures from the most
        // recent load.
        loadTime = timeProvider.nowInMilliseconds();
    }
}
