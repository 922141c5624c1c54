/*
 * Builds rewarded-ad wrappers for the auto-loading flow. Each create makes a new Rewarded through
 * its companion factory, with the provider's current activity and the DI singleton's test and
 * verbose flags. It wraps that Rewarded with the placement, the owner listener and the shared
 * rewarded event notifier.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.api.Rewarded;
import com.weldedor.android.xmediator.core.api.RewardedAds;
import com.weldedor.android.xmediator.core.di.DIComponent;
import com.weldedor.android.xmediator.core.fullscreen.rewarded.RewardedWrapper;

public final class RewardedFullscreenWrapperFactory implements FullscreenWrapperFactory<Rewarded> {
    private final FullscreenEventNotifier<RewardedAds.Listener> eventNotifier;

    public RewardedFullscreenWrapperFactory(FullscreenEventNotifier<RewardedAds.Listener> eventNotifier) {
        this.eventNotifier = eventNotifier;
    }

    @Override
    public FullscreenWrapper<Rewarded> create(
        String placementId,
        AutoLoadingFullscreenListener autoLoadingFullscreenListener
    ) {
        DIComponent di = DIComponent.INSTANCE;
        // The activity is fetched on each create, so each reload takes whatever activity the
        // provider returns then.
        return new RewardedWrapper(placementId, autoLoadingFullscreenListener, eventNotifier, Rewarded.Companion.create(
            di.getActivityProvider$com_drabenex_android_xmediator_core().provide(),
            placementId,
            di.getTest$com_drabenex_android_xmediator_core(),
            di.getVerbose$com_drabenex_android_xmediator_core()
        ));
    }
}
