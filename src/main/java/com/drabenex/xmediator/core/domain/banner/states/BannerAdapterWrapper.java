/*
 * Wraps a BannerAdapter and forwards its calls, except the show listener, which it keeps itself.
 * At construction it installs its own listener on the wrapped adapter. That listener turns each
 * show callback into a ShowAction and hands it to dispatchShowAction. setShowListener replays the
 * recorded actions in arrival order. destroy hands the wrapped adapter to the leak detector before
 * destroying it.
 */
package com.drabenex.xmediator.core.domain.banner.states;

import android.view.View;

import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.fullscreen.listeners.LoadableListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.LeakDetector;
import com.drabenex.xmediator.core.domain.mediation.adapters.LeakDetectorDefault;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Records show events that arrive while no listener is set so a listener set later still receives them;
 * all other calls are passed straight through.
 */
public final class BannerAdapterWrapper implements BannerAdapter {
    private final BannerAdapter adapter;
    private final LeakDetector leakDetector;

    /**
     * Actions received while showListener was null, oldest first; emptied on each setShowListener
     * call.
     */
    private final List<ShowAction> showActions;

    /**
     * Listener seen by outside callers; the wrapped adapter is given the internal listener from
     * createShowListener instead.
     */
    private AdapterShowListener showListener;

    public BannerAdapterWrapper(BannerAdapter bannerAdapter, LeakDetector leakDetector) {
        Intrinsics.checkNotNullParameter(bannerAdapter, "bannerAdapter");
        Intrinsics.checkNotNullParameter(leakDetector, "leakDetector");
        this.adapter = bannerAdapter;
        this.leakDetector = leakDetector;
        this.showActions = new ArrayList<>();
        // Installed last, once showActions exists, so any event reported through it can be
        // recorded.
        adapter.setShowListener(createShowListener());
    }

    /**
     * The action is delivered to the current listener, or recorded when no listener is set so the
     * next listener set will receive it.
     */
    private final void dispatchShowAction(ShowAction showAction) {
        AdapterShowListener showListener = getShowListener();
        if (showListener != null) {
            BannerAdapterWrapperKt.notifyListener(showListener, showAction);
        } else {
            this.showActions.add(showAction);
        }
    }

    /**
     * The buffer is drained even when the new listener is null, so passing null discards the
     * recorded actions. Example: Showed then Clicked are recorded; setShowListener(l) calls
     * l.onShowed() then l.onClicked() and leaves the buffer empty.
     */
    private final void replayShowActions(AdapterShowListener adapterShowListener) {
        List<ShowAction> drainActions = BannerAdapterWrapperKt.drainActions(this.showActions);
        for (ShowAction showAction : drainActions) {
            if (adapterShowListener != null) {
                BannerAdapterWrapperKt.notifyListener(adapterShowListener, showAction);
            }
        }
    }

    @Override
    public void destroy() {
        // The adapter is registered with the detector before destroy, so it is watched from the
        // moment it is torn down.
        this.leakDetector.watch(this.adapter, "BannerAdapter received destroy()");
        this.adapter.destroy();
    }

    @Override
    public AdapterShowListener getShowListener() {
        return this.showListener;
    }

    @Override
    public void setShowListener(AdapterShowListener adapterShowListener) {
        // Replaying before assigning the field means any action dispatched during the replay still
        // sees the previous listener.
        replayShowActions(adapterShowListener);
        this.showListener = adapterShowListener;
    }

    /**
     * Bit 2 of mask replaces the given detector with LeakDetectorDefault.INSTANCE.
     */
    public BannerAdapterWrapper(BannerAdapter bannerAdapter, LeakDetector leakDetector, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(bannerAdapter, (mask & 2) != 0 ? LeakDetectorDefault.INSTANCE : leakDetector);
    }

    /**
     * FailedToShow carries the reported error; the other callbacks map to shared singleton
     * actions.
     */
    private final AdapterShowListener createShowListener() {
        return new AdapterShowListener() {
            @Override
            public void onFailedToShow(AdapterShowError adapterShowError) {
                Intrinsics.checkNotNullParameter(adapterShowError, "adapterShowError");
                BannerAdapterWrapper.this.dispatchShowAction(new ShowAction.FailedToShow(adapterShowError));
            }

            @Override
            public void onClicked() {
                BannerAdapterWrapper.this.dispatchShowAction(ShowAction.Clicked.INSTANCE);
            }

            @Override
            public void onDismissed() {
                BannerAdapterWrapper.this.dispatchShowAction(ShowAction.Dismissed.INSTANCE);
            }

            @Override
            public void onNetworkImpression() {
                BannerAdapterWrapper.this.dispatchShowAction(ShowAction.Impression.INSTANCE);
            }

            @Override
            public void onShowed() {
                BannerAdapterWrapper.this.dispatchShowAction(ShowAction.Showed.INSTANCE);
            }
        };
    }

    /**
     * Load listener calls are not buffered; load events go to whatever listener the wrapped
     * adapter holds.
     */
    @Override
    public LoadableListener getLoadListener() {
        return this.adapter.getLoadListener();
    }

    @Override
    public void setLoadListener(LoadableListener loadableListener) {
        this.adapter.setLoadListener(loadableListener);
    }

    @Override
    public View getView() {
        return this.adapter.getView();
    }

    @Override
    public void setView(View view) {
        this.adapter.setView(view);
    }

    @Override
    public boolean getNetworkImpressionAware() {
        return this.adapter.getNetworkImpressionAware();
    }

    @Override
    public void setNetworkImpressionAware(boolean networkImpressionAware) {
        this.adapter.setNetworkImpressionAware(networkImpressionAware);
    }

    @Override
    public void load() {
        this.adapter.load();
    }
}
