/*
 * Strategy for building an ad adapter from a mediation network wrapper and a waterfall
 * configuration, suspending until it yields either an adapter load error or a Loadable. The
 * activity is passed as a weak reference, so it may already be cleared by the time an adapter uses
 * it.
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

public interface LoadableFactory {

    Object create(MediationNetworkWrapper networkWrapper, WaterfallAdapterConfiguration configuration, Application context, WeakReference<Activity> activityRef, Continuation<? super Either<? extends AdapterLoadError, ? extends Loadable>> continuation);
}
