package com.drabenex.xmediator.core.infrastructure.repositories;

import java.util.List;

import m6.o_2;

import x6.l_2;

public final class InMemoryPrebidPartnersRepository implements PrebidPartnersRepository {
    private List<String> partners = o_2.h();

    @Override // com.drabenex.xmediator.core.infrastructure.repositories.PrebidPartnersRepository
    public void save(List<String> partners) {
        l_2.f(partners, "partners");
        // Stores the caller's list as is, so later changes the caller makes to it show through
        // here.
        this.partners = partners;
    }

    @Override // com.drabenex.xmediator.core.infrastructure.repositories.PrebidPartnersRepository
    public List<String> getPrebidPartners() {
        return this.partners;
    }
}
