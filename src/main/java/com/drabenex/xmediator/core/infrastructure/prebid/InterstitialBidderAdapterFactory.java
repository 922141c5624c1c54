/*
 * Builds interstitial bidder adapters by asking the client bidder network for one, configured with
 * the bid slot and consent settings. Unlike the banner factory, it holds no state and sends no
 * size.
 */
package com.drabenex.xmediator.core.infrastructure.prebid;

import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.BidderAdapterFactory;
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

import kotlin.coroutines.Continuation;

public final class InterstitialBidderAdapterFactory implements BidderAdapterFactory {
    /**
     * The continuation is passed on, so the result is either the network's Either of error or
     * adapter, or the suspension marker when the call suspends.
     */
    @Override
    public Object create(ClientBidderNetwork clientBidderNetwork, BidSlot bidSlot, ConsentConfiguration consentConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation) {
        return clientBidderNetwork.createInterstitialBidderAdapter(new BidderConfiguration(bidSlot, consentConfiguration), continuation);
    }
}
