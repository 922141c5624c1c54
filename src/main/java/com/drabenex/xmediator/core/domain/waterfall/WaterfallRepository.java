/*
 * Looks up the waterfall for a request as a suspending call, producing either an HTTP error or the
 * found Waterfall.
 */
package com.drabenex.xmediator.core.domain.waterfall;

import com.drabenex.xmediator.core.api.entities.HttpError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallRequest;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.Waterfall;

import kotlin.coroutines.Continuation;

public interface WaterfallRepository {

    Object find(WaterfallRequest waterfallRequest, Continuation<? super Either<? extends HttpError, Waterfall>> continuation);
}
