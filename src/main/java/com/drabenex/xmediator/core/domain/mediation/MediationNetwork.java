/*
 * Extends an initializable network with factories for banner, interstitial and rewarded adapters.
 * Each takes a parameter map, the Application and a weak Activity reference, and delivers Either
 * an AdapterLoadError or the adapter through a Continuation. The nested static helpers take the
 * network as their first argument and answer every ad type with UnsupportedType.
 */
package com.drabenex.xmediator.core.domain.mediation;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.domain.banner.BannerAdapter;
import com.drabenex.xmediator.core.domain.banner.BannerSize;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork;
import com.drabenex.xmediator.core.domain.mediation.adapters.InterstitialAdapter;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface MediationNetwork extends InitializableNetwork {
    /**
     * Only banner creation also takes a BannerSize. The Activity is held weakly so the adapter
     * does not keep it reachable.
     */
    Object createBannerAdapter(BannerSize size, Map<String, ? extends Object> map, Application application, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, ? extends BannerAdapter>> continuation);

    Object createInterstitialAdapter(Map<String, ? extends Object> map, Application application, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, ? extends InterstitialAdapter>> continuation);

    Object createRewardedAdapter(Map<String, ? extends Object> map, Application application, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, ? extends RewardedAdapter>> continuation);

    // Default implementations: every ad type is unsupported unless overridden.
    final class DefaultImpls {
        /**
         * All arguments are ignored, and the Either.Error is returned directly rather than passed
         * to the continuation, as in the two helpers below.
         */
        public static Object createBannerAdapter(MediationNetwork network, BannerSize size, Map<String, ? extends Object> map, Application application, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, ? extends BannerAdapter>> continuation) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }

        public static Object createInterstitialAdapter(MediationNetwork network, Map<String, ? extends Object> map, Application application, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, ? extends InterstitialAdapter>> continuation) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }

        public static Object createRewardedAdapter(MediationNetwork network, Map<String, ? extends Object> map, Application application, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, ? extends RewardedAdapter>> continuation) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }
    }
}
