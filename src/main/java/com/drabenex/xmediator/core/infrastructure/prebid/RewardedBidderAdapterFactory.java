/*
 * Builds rewarded bidder adapters. Rewarded placements are served by the client bidder network's
 * video adapter, configured with only the bid slot and consent settings. The factory holds no
 * state.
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

public final class RewardedBidderAdapterFactory implements BidderAdapterFactory {
    /**
     * The continuation is passed through, so the value returned is either the network's result or
     * the suspension marker while the video adapter is still being created.
     */
    @Override
    public Object create(ClientBidderNetwork clientBidderNetwork, BidSlot bidSlot, ConsentConfiguration consentConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation) {
        return clientBidderNetwork.createVideoBidderAdapter(new BidderConfiguration(bidSlot, consentConfiguration), continuation);
    }
}
