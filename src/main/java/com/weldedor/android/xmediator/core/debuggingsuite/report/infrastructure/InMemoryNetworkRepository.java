/*
 * Holds the partner list in one field: save replaces it with the given list reference, and
 * getPartners returns that same reference.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure;

import com.drabenex.xmediator.core.domain.initialization.entities.Partner;
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class InMemoryNetworkRepository implements NetworkRepository {

    /**
     * Starts empty, so reads before any save never see null.
     */
    private List<Partner> partners = CollectionsKt.emptyList();

    @Override
    public void save(List<Partner> partners) {
        Intrinsics.checkNotNullParameter(partners, "partners");
        this.partners = partners;
    }

    @Override
    public List<Partner> getPartners() {
        return this.partners;
    }
}
