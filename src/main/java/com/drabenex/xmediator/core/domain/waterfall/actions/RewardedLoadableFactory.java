/*
 * Rewarded counterpart of the interstitial factory: passes the configuration's params, the
 * application context and the weak activity reference to the wrapper's rewarded adapter builder.
 * Errors and the resulting Loadable come back unchanged through the suspending call, so choosing
 * this factory over the interstitial one changes only which adapter type is built.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.MediationNetworkWrapper;
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration;

import java.lang.ref.WeakReference;

import kotlin.coroutines.Continuation;

public final class RewardedLoadableFactory implements LoadableFactory {

    @Override
    public Object create(MediationNetworkWrapper networkWrapper, WaterfallAdapterConfiguration configuration, Application context, WeakReference<Activity> activityRef, Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation) {
        return networkWrapper.createRewardedAdapter(configuration.getParams(), context, activityRef, continuation);
    }
}
