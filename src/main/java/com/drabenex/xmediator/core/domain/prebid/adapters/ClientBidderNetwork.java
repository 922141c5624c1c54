/*
 * Extends InitializableNetwork with one factory method per ad format (banner, interstitial and
 * video), each producing a BidderAdapter or an AdapterLoadError through a Continuation. The banner
 * method takes a BannerBidderConfiguration, which adds a BannerSize to the slot and consent that
 * the other two formats receive. The nested DefaultImpls holds static fallbacks that take the
 * network as their first argument.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;
import com.drabenex.xmediator.core.domain.prebid.entities.BannerBidderConfiguration;
import com.drabenex.xmediator.core.domain.prebid.entities.BidderConfiguration;

import kotlin.coroutines.Continuation;

public interface ClientBidderNetwork extends InitializableNetwork {
    Object createBannerBidderAdapter(BannerBidderConfiguration bannerBidderConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation);

    Object createInterstitialBidderAdapter(BidderConfiguration bidderConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation);

    Object createVideoBidderAdapter(BidderConfiguration bidderConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation);

    /* Default implementations: every format is unsupported unless a network overrides it. */
    final class DefaultImpls {
        /**
         * Every argument is ignored and the Either is returned at once without suspending; through
         * toInstanceError this error becomes InstanceError.UnsupportedType.
         */
        public static Object createVideoBidderAdapter(ClientBidderNetwork network, BidderConfiguration bidderConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }

        public static Object createInterstitialBidderAdapter(ClientBidderNetwork network, BidderConfiguration bidderConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }

        /**
         * Although its configuration carries a BannerSize, this fallback never reads it.
         */
        public static Object createBannerBidderAdapter(ClientBidderNetwork network, BannerBidderConfiguration bannerBidderConfiguration, Continuation<? super Either<? extends AdapterLoadError, ? extends BidderAdapter>> continuation) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }
    }
}
