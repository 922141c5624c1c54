/*
 * Contract for a network that can be initialized and asked whether it is initialized. Both calls
 * take a parameter map and context, and deliver Either an AdapterLoadError or a value through a
 * Continuation.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters;

import android.app.Activity;
import android.content.Context;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface InitializableNetwork {
    /**
     * Only initialization receives the weak Activity reference, and success carries Unit.
     */
    Object initialize(Map<String, ? extends Object> map, Context context, WeakReference<Activity> activityReference, Continuation<? super Either<? extends AdapterLoadError, Unit>> continuation);

    Object isInitialized(Map<String, ? extends Object> map, Context context, Continuation<? super Either<? extends AdapterLoadError, Boolean>> continuation);
}
