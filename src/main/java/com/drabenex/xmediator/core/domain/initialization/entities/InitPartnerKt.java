/*
 * Builds InitPartner records from a Partner or from a waterfall adapter configuration, copying the
 * class name, name and params; the client-bidder variant also adds the partner's bid slots.
 */
package com.drabenex.xmediator.core.domain.initialization.entities;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class InitPartnerKt {
    // Partner params plus the bid slots, when the partner has a bid configuration
    private static final Map<String, Object> buildClientBidderParams(final Partner partner) {
        LinkedHashMap<String, Object> extraParams = new LinkedHashMap<>();
        Map<String, List<BidSlot>> bidConfig = partner.getBidConfig();
        if (bidConfig != null) {
            // The whole bid configuration map is stored under one key rather than being spread
            // into the params.
            extraParams.putAll(MapsKt.mapOf(TuplesKt.to("bid_slots", bidConfig)));
        }

        // extraParams is added last, so a "bid_slots" key already present in params is replaced by
        // the bid configuration; without a bid configuration the result equals a copy of params.
        return MapsKt.plus(MapsKt.toMutableMap(partner.getParams()), extraParams);
    }

    public static final InitPartner toInitPartner(final Partner partner) {
        Intrinsics.checkNotNullParameter(partner, (String)"<this>");
        return new InitPartner(partner.getClassname(), partner.getName(), partner.getParams());
    }

    public static final InitPartner toInitPartner(final WaterfallAdapterConfiguration configuration) {
        Intrinsics.checkNotNullParameter(configuration, (String)"<this>");
        return new InitPartner(configuration.getClassname(), configuration.getName(), configuration.getParams());
    }

    /**
     * Unlike toInitPartner for a Partner, this passes a new map of params plus bid slots instead
     * of the partner's own params map.
     */
    public static final InitPartner toInitClientBidderPartner(final Partner partner) {
        Intrinsics.checkNotNullParameter(partner, (String)"<this>");
        return new InitPartner(partner.getClassname(), partner.getName(), buildClientBidderParams(partner));
    }
}
