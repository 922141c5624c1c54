/*
 * Holds process-wide SDK state and builds the public ad facades. startWith must run first: it
 * installs a ToggleableActivityProvider around the given Activity and stores the test and verbose
 * flags, and the activity provider getter throws until then. Each provide call builds a fresh
 * notifier and factory chain, while the interstitial and rewarded chains share one
 * NotifiedEcpmService created when the class loads.
 */
package com.weldedor.android.xmediator.core.di;

import android.app.Activity;

import com.weldedor.android.xmediator.core.api.BannerAds;
import com.weldedor.android.xmediator.core.api.InterstitialAds;
import com.weldedor.android.xmediator.core.api.RewardedAds;
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier;
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory;
import com.weldedor.android.xmediator.core.domain.context.DefaultActivityProvider;
import com.weldedor.android.xmediator.core.domain.context.MediationActivityProvider;
import com.weldedor.android.xmediator.core.domain.context.NotifiedEcpmService;
import com.weldedor.android.xmediator.core.domain.context.ToggleableActivityProvider;
import com.weldedor.android.xmediator.core.fullscreen.AutoLoadingAdFactory;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier;
import com.weldedor.android.xmediator.core.fullscreen.InterstitialFullscreenWrapperFactory;
import com.weldedor.android.xmediator.core.fullscreen.RewardedFullscreenWrapperFactory;

import kotlin.jvm.internal.Intrinsics;

public final class DIComponent {
    public static final DIComponent INSTANCE;
    /**
     * Public and mutable; it stays null until startWith or the setter assigns it.
     */
    public static ToggleableActivityProvider activityProvider;
    private static boolean test;
    private static boolean verbose;
    public static final NotifiedEcpmService notifiedEcpmService;

    public static void disableDefaultActivity() {
        // The null check makes this a no-op before startWith. After removal, the provider can no
        // longer fall back to the start activity.
        if (DIComponent.activityProvider != null) {
            DIComponent.activityProvider.removeDefaultActivity$com_drabenex_android_xmediator_core();
        }
    }

    public static BannerAds provideBannerAds() {
        // The factory and the facade share one notifier, and each call builds a new pair, so two
        // calls give independent banner facades.
        final BannerEventNotifier bannerEventNotifier = new BannerEventNotifier();
        final BannerWrapperFactory bannerWrapperFactory = new BannerWrapperFactory(bannerEventNotifier);
        return new BannerAds(bannerEventNotifier, bannerWrapperFactory);
    }

    public static InterstitialAds provideInterstitialAds() {
        // The arguments (null, 1, null) select the default-argument constructor with bit 1 set, so
        // the first parameter takes its default instead of null.
        final FullscreenEventNotifier fullscreenEventNotifier = new FullscreenEventNotifier<>(null, 1, null);
        // The auto-loading factory gets the class-wide notifiedEcpmService, which is the same
        // instance the rewarded chain uses.
        return new InterstitialAds(fullscreenEventNotifier, new FullscreenAds<>(new AutoLoadingAdFactory<>(new InterstitialFullscreenWrapperFactory(fullscreenEventNotifier), notifiedEcpmService)));
    }

    public static RewardedAds provideRewardedAds() {
        final FullscreenEventNotifier fullscreenEventNotifier = new FullscreenEventNotifier<>(null, 1, null);
        return new RewardedAds(fullscreenEventNotifier, new FullscreenAds<>(new AutoLoadingAdFactory<>(new RewardedFullscreenWrapperFactory(fullscreenEventNotifier), notifiedEcpmService)));
    }
    
    public final void setActivityProvider$com_drabenex_android_xmediator_core(final ToggleableActivityProvider activityProvider) {
        Intrinsics.checkNotNullParameter(activityProvider, "<set-?>");
        DIComponent.activityProvider = activityProvider;
    }

    public static void startWith(final Activity activity, final boolean test, final boolean verbose) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The mediation provider is asked first when its toggle is on, with the given activity as
        // fallback. Calling startWith again replaces both.
        INSTANCE.setActivityProvider$com_drabenex_android_xmediator_core(new ToggleableActivityProvider(new MediationActivityProvider(), new DefaultActivityProvider(activity)));
        DIComponent.test = test;
        DIComponent.verbose = verbose;
    }
    
    public final ToggleableActivityProvider getActivityProvider$com_drabenex_android_xmediator_core() {
        if (DIComponent.activityProvider != null) {
            return DIComponent.activityProvider;
        }
        // This throws UninitializedPropertyAccessException when startWith has not run, so the
        // return after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("activityProvider");
        return null;
    }
    
    public final NotifiedEcpmService getNotifiedEcpmService$com_drabenex_android_xmediator_core() {
        return notifiedEcpmService;
    }
    
    public final boolean getTest$com_drabenex_android_xmediator_core() {
        return test;
    }
    
    public final boolean getVerbose$com_drabenex_android_xmediator_core() {
        return verbose;
    }
    
    public final void setTest$com_drabenex_android_xmediator_core(final boolean test) {
        DIComponent.test = test;
    }
    
    public final void setVerbose$com_drabenex_android_xmediator_core(final boolean verbose) {
        DIComponent.verbose = verbose;
    }

    private DIComponent() {
        super();
    }

    static {
        INSTANCE = new DIComponent();
        // Created once at class load with its own empty map, because bit 1 of the mask is set.
        notifiedEcpmService = new NotifiedEcpmService(null, 1, null);
    }
}
