/*
 * Server-side interstitial factory that returns whatever the network's interstitial server bidder
 * adapter method gives back.
 */
package com.drabenex.xmediator.core.infrastructure.prebid;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.ServerBidderAdapterFactory;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderAdapter;
import com.drabenex.xmediator.core.domain.prebid.adapters.ServerBidderNetwork;

import kotlin.coroutines.Continuation;

public final class InterstitialServerBidderAdapterFactory implements ServerBidderAdapterFactory {
    /**
     * Only the network argument is used; the continuation is dropped, so the network's result
     * comes back directly and this call never suspends.
     */
    @Override
    public Object create(ServerBidderNetwork serverBidderNetwork, Continuation<? super Either<? extends AdapterLoadError, ? extends ServerBidderAdapter>> continuation) {
        return serverBidderNetwork.createInterstitialServerBidderAdapter();
    }
}
