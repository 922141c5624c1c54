/*
 * Fetches server parameters from one server-side bidder; the Continuation receives an
 * AdapterLoadError or a ServerBidderAdapterResponse wrapping a parameter map.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidderAdapterResponse;

import kotlin.coroutines.Continuation;

public interface ServerBidderAdapter {
    Object getServerParams(Continuation<? super Either<? extends AdapterLoadError, ServerBidderAdapterResponse>> continuation);
}
