/*
 * Holds the prebid partner list in memory only; it starts empty and each save replaces it
 * wholesale.
 */
package com.drabenex.xmediator.core.infrastructure.repositories;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class InMemoryPrebidPartnersRepository implements PrebidPartnersRepository {
    private List<String> partners = CollectionsKt.emptyList();

    @Override // com.drabenex.xmediator.core.infrastructure.repositories.PrebidPartnersRepository
    public void save(List<String> partners) {
        Intrinsics.checkNotNullParameter(partners, "partners");
        // The caller's list is stored by reference, so later changes the caller makes to it show
        // through getPrebidPartners.
        this.partners = partners;
    }

    @Override // com.drabenex.xmediator.core.infrastructure.repositories.PrebidPartnersRepository
    public List<String> getPrebidPartners() {
        // Returns the empty list until the first save.
        return this.partners;
    }
}
