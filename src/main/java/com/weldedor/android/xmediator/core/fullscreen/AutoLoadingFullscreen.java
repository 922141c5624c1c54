/*
 * Keeps one placement continually loaded by holding a single current wrapper, replacing it on
 * every load and reacting to its callbacks. Dismissal and show failure reload at once. A load
 * failure reloads through RetryLoad, and a success resets it. The ad's eCPM is recorded on load so
 * callers can rank placements. For a fast-waterfall result the eCPM starts at 0 and is filled in
 * by the first value from the notified eCPM service, after which the subscription is dropped. load
 * must be called once to start the cycle.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import android.app.Activity;

import com.drabenex.xmediator.core.api.entities.InstanceInformation;
import com.drabenex.xmediator.core.api.entities.InstanceResult;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.domain.core.RetryLoad;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallType;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class AutoLoadingFullscreen<T> implements AutoLoadingFullscreenListener {
    private final FullscreenWrapperFactory<T> fullscreenWrapperFactory;
    private final String placementId;
    private final RetryLoad retry;
    private final NotifiedEcpmService notifiedEcpmService;

    /**
     * Zero while a load is in flight, after a failed load, and for a fast instance until its value
     * arrives.
     */
    private float ecpm;
    /**
     * Null until the first load; every load destroys the previous wrapper and replaces it.
     */
    private FullscreenWrapper<T> currentWrapper;

    public AutoLoadingFullscreen(
        FullscreenWrapperFactory<T> fullscreenWrapperFactory,
        String placementId,
        RetryLoad retry,
        NotifiedEcpmService notifiedEcpmService
    ) {
        this.fullscreenWrapperFactory = fullscreenWrapperFactory;
        this.placementId = placementId;
        this.retry = retry;
        this.notifiedEcpmService = notifiedEcpmService;
    }

    public final float getEcpm() {
        return ecpm;
    }

    public final boolean isReady() {
        FullscreenWrapper<T> currentWrapper = this.currentWrapper;
        return currentWrapper != null ? currentWrapper.isReady() : false;
    }

    private final void logInfo(String message) {
        XMediatorLogger.INSTANCE.info_brL6HTI(AutoLoadingFullscreenKt.getAutoloadingAd(Category.Companion), () -> placementId + " " + message);
    }

    private final void logDebug(String message) {
        XMediatorLogger.INSTANCE.debug_brL6HTI(AutoLoadingFullscreenKt.getAutoloadingAd(Category.Companion), () -> placementId + " " + message);
    }

    //region AutoLoadingFullscreenListener
    @Override
    public void onDismissed() {
        logInfo("ad was dismissed");
        load();
    }

    @Override
    public void onFailedToLoad() {
        logInfo("failed to load");
        // The reload is handed to RetryLoad rather than run directly; only the reset in onLoaded
        // clears RetryLoad's state again.
        retry.invoke(() -> {
            logDebug("will retry");
            load();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onFailedToShow() {
        logInfo("failed to show");
        load();
    }

    @Override
    public void onLoaded(LoadResult loadResult) {
        logInfo("loaded. lid: " + loadResult.getLifecycleId() + ", wid: " + loadResult.getWaterfallId());

        // The extras value is compared with the enum's name string; a missing key gives null,
        // which falls through to the else branch.
        if (Intrinsics.areEqual(loadResult.getExtras().get("waterfall_type"), WaterfallType.FAST.name())) {
            logInfo("fast instance loaded");
            // The eCPM of a fast instance is not known yet; it arrives later through the service.
            ecpm = 0.0f;
            // The subscription is keyed by placement id, and updateEcpm unsubscribes on the first
            // value, so only one notification is taken per fast load.
            notifiedEcpmService.subscribe(placementId, o -> {
                updateEcpm(((Number) o).floatValue());
                return Unit.INSTANCE;
            });
        } else {
            InstanceResult.Success successResult = loadResult.successResultOrNull();
            InstanceInformation information = successResult != null ? successResult.getInformation() : null;
            // A non-success result or missing information leaves the eCPM at 0, which loses any
            // highest-eCPM comparison against a positive value.
            ecpm = information != null ? information.getEcpm() : 0.0f;
        }
        // Reset runs on both branches, so any successful load clears the accumulated retry state.
        retry.reset();
    }
    //endregion

    private final void updateEcpm(float ecpm) {
        this.ecpm = ecpm;
        logDebug("update ecpm");
        notifiedEcpmService.unsubscribe(placementId);
    }

    public final void load() {
        logInfo("started loading");

        FullscreenWrapper<T> currentWrapper = this.currentWrapper;
        // The old wrapper is destroyed first, so a replaced ad is never left alive alongside its
        // successor.
        if (currentWrapper != null) currentWrapper.destroy();

        ecpm = 0.0f;
        // Passing this as the listener is what lets the wrapper's callbacks drive the reload
        // cycle.
        this.currentWrapper = fullscreenWrapperFactory.create(placementId, this);

        FullscreenWrapper<T> currentWrapper2 = this.currentWrapper;
        if (currentWrapper2 != null) currentWrapper2.load();
    }

    public final void show(Activity activity) {
        FullscreenWrapper<T> currentWrapper = this.currentWrapper;
        // Does nothing if load was never called.
        if (currentWrapper != null) currentWrapper.show(activity);
    }
}
