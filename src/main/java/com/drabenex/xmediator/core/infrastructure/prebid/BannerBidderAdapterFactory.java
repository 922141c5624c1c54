/*
 * Builds banner bidder adapters. It asks the client bidder network for a banner adapter configured
 * with the bid slot, the consent settings and the banner size fixed when the factory was
 * constructed. When no size is given, the size defaults to the phone size. The network's suspend
 * call yields either an AdapterLoadError or a BidderAdapter, and create returns that result
 * unchanged.
 */
package com.drabenex.xmediator.core.infrastructure.prebid;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.domain.banner.BannerSize;
import com.drabenex.xmediator.core.domain.consent.ConsentConfiguration;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.BidderAdapterFactory;
import com.drabenex.xmediator.core.domain.prebid.adapters.BidderAdapter;
import com.drabenex.xmediator.core.domain.prebid.adapters.ClientBidderNetwork;
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BannerBidderAdapterFactory implements BidderAdapterFactory {
    private final Banner.Size size;

    public BannerBidderAdapterFactory(Banner.Size size) {
        Intrinsics.checkNotNullParameter(size, "size");
        this.size = size;
    }

    public BannerBidderAdapterFactory() {
        this((Banner.Size) null, 1, (DefaultConstructorMarker) null);
    }

    /**
     * When bit 1 of mask is set, the size argument is ignored and Banner.Size.Phone.INSTANCE is
     * used; the no-argument constructor passes mask 1 with a null size, so it gets Phone. With
     * mask 0, a null size reaches the check in the main constructor and throws.
     */
    public BannerBidderAdapterFactory(Banner.Size size, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this((mask & 1) != 0 ? Banner.Size.Phone.INSTANCE : size);
    }

    @Override
    public Object create(ClientBidderNetwork clientBidderNetwork, BidSlot bidSlot, ConsentConfiguration consentConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation) {
        // The public Banner.Size is converted to the domain BannerSize before the configuration is
        // built, and the continuation is passed on, so this call may suspend and return the
        // coroutine suspension marker instead of a result.
        return clientBidderNetwork.createBannerBidderAdapter(new BannerBidderConfiguration(bidSlot, consentConfiguration, BannerSize.Companion.from(this.size)), continuation);
    }

    public final Banner.Size getSize() {
        return this.size;
    }
}
