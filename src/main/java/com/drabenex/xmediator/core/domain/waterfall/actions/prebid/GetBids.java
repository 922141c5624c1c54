/*
 * A suspend-style contract that yields a BidResult through the given Kotlin continuation once
 * bidding completes.
 */
package com.drabenex.xmediator.core.domain.waterfall.actions.prebid;

import com.drabenex.xmediator.core.domain.prebid.entities.BidResult;

import kotlin.coroutines.Continuation;

public interface GetBids {
    Object invoke(Continuation<? super BidResult> continuation);
}
