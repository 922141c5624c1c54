/*
 * Fetches the initialization response for a request as a Kotlin suspend function; the Continuation
 * receives either an HttpError or an InitResponse.
 */
package com.drabenex.xmediator.core.domain.initialization;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse;
import com.drabenex.xmediator.core.domain.initialization.entities.InitializationRequest;

import kotlin.coroutines.Continuation;

public interface InitializationRepository {
    Object find(InitializationRequest request, Continuation<? super Either<? extends HttpError, InitResponse>> continuation);
}
