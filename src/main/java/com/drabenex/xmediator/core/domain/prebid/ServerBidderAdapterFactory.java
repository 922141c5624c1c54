/*
 * Builds a ServerBidderAdapter from a server bidder network; unlike the client factory it takes no
 * slot or consent, and yields an AdapterLoadError or the adapter.
 */
package com.drabenex.xmediator.core.domain.prebid;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import kotlin.coroutines.Continuation;

public interface ServerBidderAdapterFactory {
    Object create(ServerBidderNetwork serverBidderNetwork, Continuation<? super Either<? extends AdapterLoadError, ? extends ServerBidderAdapter>> continuation);
}
