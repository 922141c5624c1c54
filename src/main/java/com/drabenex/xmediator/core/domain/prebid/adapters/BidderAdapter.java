/*
 * Requests bids from one adapter; the Continuation receives either an AdapterLoadError or a
 * BidderAdapterResponse with price and parameters.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderAdapterResponse;

import kotlin.coroutines.Continuation;

public interface BidderAdapter {
    Object getBids(Continuation<? super Either<? extends AdapterLoadError, BidderAdapterResponse>> continuation);
}
