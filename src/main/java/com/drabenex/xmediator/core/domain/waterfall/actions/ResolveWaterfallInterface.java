/*
 * Single suspending action that turns bid results and custom properties into either a waterfall
 * failure or a loaded waterfall. That loaded waterfall is the value AdNotifierProvider takes to
 * build a notifier.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions;

import com.drabenex.xmediator.core.api.entities.CustomProperties;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded;

import kotlin.coroutines.Continuation;

public interface ResolveWaterfallInterface {

    Object invoke(BidResult bidResults, CustomProperties customProperties, Continuation<? super Either<? extends WaterfallFailure, WaterfallLoaded>> continuation);
}
