/*
 * Sends one tracking event with its payload as a suspending call, yielding either an HTTP error or
 * success with no value.
 */
package com.drabenex.xmediator.core.domain.tracking;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public interface NotifierRepository {

    Object notify(Event event, NotificationPayload payload, Continuation<? super Either<? extends HttpError, Unit>> continuation);
}
