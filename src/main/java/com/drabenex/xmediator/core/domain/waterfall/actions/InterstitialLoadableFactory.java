/*
 * LoadableFactory for interstitial ads: hands the configuration's params, the application context
 * and the weak activity reference to the network wrapper's interstitial adapter builder. The
 * suspending result, either an adapter load error or a Loadable, comes straight from the wrapper,
 * so this class adds no error handling of its own.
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

public final class InterstitialLoadableFactory implements LoadableFactory {

    @Override
    public Object create(MediationNetworkWrapper networkWrapper, WaterfallAdapterConfiguration configuration, Application context, WeakReference<Activity> activityRef, Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation) {
        return networkWrapper.createInterstitialAdapter(configuration.getParams(), context, activityRef, continuation);
    }
}
