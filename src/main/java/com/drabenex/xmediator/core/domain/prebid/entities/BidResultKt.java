/*
 * Turns a BidResult into the public PrebiddingResults. Each client bid result becomes a
 * SuccessResult carrying the bid's eCPM or a FailureResult carrying its InstanceError. Both kinds
 * also carry the bidder name, bid id, latency as a Kotlin Duration and a format-type extras map.
 * getFormatTypeAsMap derives that map from the slot's ad type and bid type. Server bid results are
 * not part of the output.
 */
package com.drabenex.xmediator.core.domain.prebid.entities;

import com.drabenex.xmediator.core.api.entities.InstanceError;
import com.drabenex.xmediator.core.api.entities.PrebidResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.initialization.entities.BidSlot;
import com.drabenex.xmediator.core.domain.initialization.entities.BidType;
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class BidResultKt {

    /**
     * Maps AdType ordinals to switch labels 1 to 3; any other AdType keeps the array's default 0
     * and so matches no case.
     */
    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            int[] iArr = new int[AdType.values().length];
            iArr[AdType.REWARDED.ordinal()] = 1;
            iArr[AdType.INTERSTITIAL.ordinal()] = 2;
            iArr[AdType.BANNER.ordinal()] = 3;
            $EnumSwitchMapping$0 = iArr;
        }
    }

    public static final Map<String, String> getFormatTypeAsMap(BidSlot slot) {
        Intrinsics.checkNotNullParameter(slot, "<this>");
        String formatType = "server";
        AdType it = slot.getAdType();
        // A null ad type gives -1 and, like an unmapped type, leaves formatType at "server"; for
        // example REWARDED gives "vid" and BANNER gives "ban".
        switch (it == null ? -1 : WhenMappings.$EnumSwitchMapping$0[it.ordinal()]) {
            case 1:
                formatType = "vid";
                break;
            case 2:
                // Interstitials split on bid type: VAST gives "int_vid", while any other or a null
                // bid type gives "int".
                if (slot.getBidType() == BidType.VAST) {
                    formatType = "int_vid";
                    break;
                } else {
                    formatType = "int";
                    break;
                }
            case 3:
                formatType = "ban";
                break;
        }
        // With the populate-extras toggle off the map is empty, so results carry no ad_type entry
        // at all.
        return XMediatorToggles.INSTANCE.isPopulateExtrasEnabled$com_drabenex_android_xmediator_core() ? MapsKt.mapOf(TuplesKt.to("ad_type", formatType)) : MapsKt.emptyMap();
    }

    public static final PrebiddingResults toPrebiddingResult(BidResult result) {
        Intrinsics.checkNotNullParameter(result, "<this>");
        Iterable<ClientBidResult> clientBidResults = result.getClientBidResults$com_drabenex_android_xmediator_core();
        List<PrebidResult> prebidResults = new ArrayList<>();
        // Output order follows the client list; an empty list yields a PrebiddingResults with no
        // entries.
        for (ClientBidResult clientBidResult : clientBidResults) {
            Either<InstanceError, ClientBid> value = clientBidResult.getValue();
            PrebidResult prebidResult;
            if (value instanceof Either.Error) {
                prebidResult = new PrebidResult.FailureResult(clientBidResult.getConfiguration().getBidderName(), clientBidResult.getConfiguration().getBidSlot().getBidID(), clientBidResult.getLatency().toKotlinDuration_UwyO8pc(), getFormatTypeAsMap(clientBidResult.getConfiguration().getBidSlot()), (InstanceError) ((Either.Error) clientBidResult.getValue()).getError(), null);
            } else if (value instanceof Either.Success) {
                // Both branches pass the same bidder name, bid id, latency and extras; only the
                // payload differs, the eCPM here against the InstanceError above.
                prebidResult = new PrebidResult.SuccessResult(clientBidResult.getConfiguration().getBidderName(), clientBidResult.getConfiguration().getBidSlot().getBidID(), clientBidResult.getLatency().toKotlinDuration_UwyO8pc(), getFormatTypeAsMap(clientBidResult.getConfiguration().getBidSlot()), ((ClientBid) ((Either.Success) clientBidResult.getValue()).getValue()).getEcpm(), null);
            } else {
                throw new NoWhenBranchMatchedException();
            }
            prebidResults.add(prebidResult);
        }
        return new PrebiddingResults(prebidResults);
    }
}
