/*
 * Builds interstitial wrappers for the auto-loading flow. Each create makes a new Interstitial
 * through its companion factory, using the activity currently given by the DI singleton's provider
 * plus the singleton's test and verbose flags. It wraps that Interstitial together with the
 * placement, the owner listener and the shared event notifier.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.api.Interstitial;
import com.weldedor.android.xmediator.core.api.InterstitialAds;
import com.weldedor.android.xmediator.core.di.DIComponent;
import com.weldedor.android.xmediator.core.fullscreen.interstitial.InterstitialWrapper;

public final class InterstitialFullscreenWrapperFactory implements FullscreenWrapperFactory<Interstitial> {
    private final FullscreenEventNotifier<InterstitialAds.Listener> eventNotifier;

    public InterstitialFullscreenWrapperFactory(FullscreenEventNotifier<InterstitialAds.Listener> eventNotifier) {
        this.eventNotifier = eventNotifier;
    }

    @Override
    public FullscreenWrapper<Interstitial> create(
        String placementId,
        AutoLoadingFullscreenListener autoLoadingFullscreenListener
    ) {
        DIComponent di = DIComponent.INSTANCE;
        // The activity is read at creation time, so every reload uses whatever activity the
        // provider returns at that moment.
        return new InterstitialWrapper(placementId, autoLoadingFullscreenListener, eventNotifier, Interstitial.Companion.create(
            di.getActivityProvider$com_drabenex_android_xmediator_core().provide(),
            placementId,
            di.getTest$com_drabenex_android_xmediator_core(),
            di.getVerbose$com_drabenex_android_xmediator_core()
        ));
    }
}
