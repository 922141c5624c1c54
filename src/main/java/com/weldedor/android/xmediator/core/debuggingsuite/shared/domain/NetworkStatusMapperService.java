package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain;

import com.drabenex.xmediator.core.domain.initialization.entities.Partner;

import java.util.List;

import p6.d_2;

public interface NetworkStatusMapperService {

    /**
     * Suspending mapping from partners to statuses; the result comes back through $completion.
     */
    Object toNetworksStatus(List<Partner> list, d_2<? super List<? extends NetworkStatus>> $completion);
}
