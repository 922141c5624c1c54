/*
 * Contract for storing and reading back a list of prebid partner identifiers.
 */
package com.drabenex.xmediator.core.infrastructure.repositories;

import java.util.List;

public interface PrebidPartnersRepository {
    List<String> getPrebidPartners();

    void save(List<String> list);
}
