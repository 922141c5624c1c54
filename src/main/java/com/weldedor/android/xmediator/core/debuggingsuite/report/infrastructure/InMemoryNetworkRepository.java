package com.weldedor.android.xmediator.core.debuggingsuite.report.infrastructure;

import com.drabenex.xmediator.core.domain.initialization.entities.Partner;
import com.weldedor.android.xmediator.core.debuggingsuite.report.domain.NetworkRepository;

import java.util.List;

import m6.o_2;

import x6.l_2;

public final class InMemoryNetworkRepository implements NetworkRepository {

    /**
     * Holds a list before the first save, so getPartners has something to return from the start.
     */
    private List<Partner> partners = o_2.h();

    @Override
    public void save(List<Partner> partners) {
        l_2.f(partners, "partners");
        // Keeps the caller's list reference, not a copy, so later changes to that list show
        // through getPartners.
        this.partners = partners;
    }

    @Override
    public List<Partner> getPartners() {
        return this.partners;
    }
}
