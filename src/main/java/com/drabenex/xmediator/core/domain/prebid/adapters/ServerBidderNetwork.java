/*
 * Extends InitializableNetwork with one ServerBidderAdapter factory per ad format. Unlike
 * ClientBidderNetwork, these are plain synchronous calls that take no configuration and return the
 * Either directly. DefaultImpls supplies static fallbacks whose only argument is the network.
 */
package com.drabenex.xmediator.core.domain.prebid.adapters;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.mediation.adapters.InitializableNetwork;
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError;

public interface ServerBidderNetwork extends InitializableNetwork {
    Either<AdapterLoadError, ServerBidderAdapter> createBannerServerBidderAdapter();

    Either<AdapterLoadError, ServerBidderAdapter> createInterstitialServerBidderAdapter();

    Either<AdapterLoadError, ServerBidderAdapter> createVideoServerBidderAdapter();

    /* Default implementations: every format is unsupported unless a network overrides it. */
    final class DefaultImpls {
        public static Either<AdapterLoadError, ServerBidderAdapter> createVideoServerBidderAdapter(ServerBidderNetwork network) {
            // Each fallback ignores the network and returns a new Either.Error with the
            // UnsupportedType singleton, which keeps an unsupported format distinct from a
            // RequestFailed creation error.
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }

        public static Either<AdapterLoadError, ServerBidderAdapter> createInterstitialServerBidderAdapter(ServerBidderNetwork network) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }

        public static Either<AdapterLoadError, ServerBidderAdapter> createBannerServerBidderAdapter(ServerBidderNetwork network) {
            return new Either.Error<>(AdapterLoadError.UnsupportedType.INSTANCE);
        }
    }
}
