/*
 * Holds the outcome of one buffered ad load for a placement: the bid result paired with the
 * waterfall outcome, which is either a WaterfallFailure or a WaterfallLoaded. All fields are final
 * and set once in the constructor, and isFill reports whether the waterfall side succeeded.
 */
package com.drabenex.xmediator.core.domain.buffer.entities;

import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.prebid.entities.BidResult;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure;
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded;

import kotlin.jvm.internal.Intrinsics;

public final class AdBuffer {
    private final BidResult bidResult;
    private final Placement placement;
    private final Either<WaterfallFailure, WaterfallLoaded> waterfallResult;

    public AdBuffer(BidResult bidResult, Placement placement, Either<? extends WaterfallFailure, WaterfallLoaded> waterfallResult) {
        Intrinsics.checkNotNullParameter(bidResult, "bidResult");
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(waterfallResult, "waterfallResult");
        this.bidResult = bidResult;
        this.placement = placement;
        // Narrows the wildcard Either to the exact field type by an unchecked cast; no runtime
        // check happens here, and the stored object is the instance that was passed in.
        this.waterfallResult = (Either<WaterfallFailure, WaterfallLoaded>) waterfallResult;
    }

    public final BidResult getBidResult() {
        return this.bidResult;
    }

    public final Placement getPlacement() {
        return this.placement;
    }

    public final Either<WaterfallFailure, WaterfallLoaded> getWaterfallResult() {
        return this.waterfallResult;
    }

    /**
     * Only an Either.Success counts as a fill; an Either.Error yields false.
     */
    public final boolean isFill() {
        return this.waterfallResult instanceof Either.Success;
    }
}
