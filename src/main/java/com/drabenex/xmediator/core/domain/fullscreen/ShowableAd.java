/*
 * Wraps the adapter chosen by a finished waterfall so callers can check readiness, show it, and
 * detach or destroy it. Reward and show listeners are only stored here and are handed to the
 * adapter inside show, so setting them after show does not reach the adapter. isReady, destroy and
 * the clear methods read the adapter through getLoadable, while show takes it through consume.
 * Each adapter call is guarded by an instanceof check, so an adapter lacking a capability is
 * skipped.
 */
package com.drabenex.xmediator.core.domain.fullscreen;

import android.app.Activity;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable;
import com.drabenex.xmediator.core.domain.rewarded.RewardListener;
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalLoadResult;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class ShowableAd {
    private final WaterfallLoaded waterfallLoaded;
    /**
     * Held until show copies it onto a rewarded adapter; null means no reward listener is
     * attached.
     */
    private RewardListener rewardListener;
    private AdapterShowListener showListener;

    public ShowableAd(final WaterfallLoaded waterfallLoaded) {
        super();
        this.waterfallLoaded = waterfallLoaded;
    }

    /**
     * Detaches the reward, show and load listeners before destroying the adapter, so the adapter
     * is left with no listener to call.
     */
    public final void destroy() {
        Loadable loadable = this.waterfallLoaded.getLoadable();
        if (loadable instanceof RewardedAdapter) {
            ((RewardedAdapter)((RewardedAdapter)loadable)).setRewardListener((RewardListener)null);
        }

        if (loadable instanceof Showable) {
            ((Showable)((Showable)loadable)).setShowListener((AdapterShowListener)null);
        }

        ((Loadable)loadable).setLoadListener(null);
        ((Loadable)loadable).destroy();
    }

    public final boolean isReady() {
        this.logMessage((Function0)com.drabenex.xmediator.core.domain.fullscreen.IsReadyMessage.INSTANCE);
        final Loadable loadable = this.waterfallLoaded.getLoadable();
        final boolean ready;
        // Only interstitial adapters can report readiness; any other loadable type reports false.
        if (loadable instanceof InterstitialAdapter) {
            ready = ((InterstitialAdapter)((InterstitialAdapter)loadable)).isReady();
        } else {
            ready = false;
        }

        return ready;
    }

    public final void show(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, (String)"activity");
        this.logMessage((Function0)com.drabenex.xmediator.core.domain.fullscreen.ShowMessage.INSTANCE);
        final Loadable loadable = this.waterfallLoaded.consume$com_drabenex_android_xmediator_core();
        // Listeners are attached before show is called, so both are in place when the ad starts; a
        // loadable that is rewarded but not Showable gets its reward listener but is never shown.
        if (loadable instanceof RewardedAdapter) {
            final RewardedAdapter rewardedAdapter = (RewardedAdapter)loadable;
            rewardedAdapter.setRewardListener(this.rewardListener);
        }

        if (loadable instanceof Showable) {
            final Showable showable = (Showable)loadable;
            showable.setShowListener(this.showListener);
            showable.show(activity);
        }

    }

    private final void logMessage(final Function0<String> message) {
        // The message goes to the logger as a function, so its text is produced only when the
        // logger invokes it.
        XMediatorLogger.INSTANCE.info_brL6HTI("AdShowable", new WrappedMessage(message));
    }

    public final void clearLoadListener() {
        // Applies to any loadable, unlike clearShowListener, because every Loadable has a load
        // listener.
        this.waterfallLoaded.getLoadable().setLoadListener(null);
    }

    public final void clearShowListener() {
        Loadable loadable = this.waterfallLoaded.getLoadable();
        if (loadable instanceof Showable) {
            ((Showable)((Showable)loadable)).setShowListener((AdapterShowListener)null);
        }

    }

    public final InternalLoadResult getLoadResult() {
        return this.waterfallLoaded.getLoadResult();
    }

    public final RewardListener getRewardListener() {
        return this.rewardListener;
    }

    public final AdapterShowListener getShowListener() {
        return this.showListener;
    }

    public final WaterfallLoaded getWaterfallLoaded() {
        return this.waterfallLoaded;
    }

    public final void setRewardListener(final RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    public final void setShowListener(final AdapterShowListener showListener) {
        this.showListener = showListener;
    }
}
