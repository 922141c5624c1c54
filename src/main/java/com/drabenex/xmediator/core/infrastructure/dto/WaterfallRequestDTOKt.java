package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.prebid.entities.BidResult;
import com.drabenex.xmediator.core.domain.prebid.entities.ClientBidResult;
import com.drabenex.xmediator.core.domain.prebid.entities.ServerBidResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class WaterfallRequestDTOKt {
    /**
     * Server bid results are converted first, then client ones, and CollectionsKt.plus receives them in that
     * order. Each element is cast to the expected result type, so an element of another type
     * throws ClassCastException.
     */
    public static final List<PrebidDTO> toPrebidDtos(BidResult bidResult) {
        Iterable serverBidResults = (Iterable) bidResult.getServerBidResults$com_drabenex_android_xmediator_core();
        // The value passed to ArrayList only sets the initial capacity, not a size limit.
        Collection serverPrebids = new ArrayList(CollectionsKt.collectionSizeOrDefault(serverBidResults, 10));
        Iterator serverIterator = serverBidResults.iterator();
        while (serverIterator.hasNext()) {
            serverPrebids.add(PrebidDTO.Companion.from((ServerBidResult) serverIterator.next()));
        }
        Iterable clientBidResults = (Iterable) bidResult.getClientBidResults$com_drabenex_android_xmediator_core();
        Collection clientPrebids = new ArrayList(CollectionsKt.collectionSizeOrDefault(clientBidResults, 10));
        Iterator clientIterator = clientBidResults.iterator();
        while (clientIterator.hasNext()) {
            clientPrebids.add(PrebidDTO.Companion.from((ClientBidResult) clientIterator.next()));
        }
        return CollectionsKt.plus(serverPrebids, clientPrebids);
    }
}
