package com.weldedor.android.xmediator.core.debuggingsuite.report.domain;

import com.drabenex.xmediator.core.domain.initialization.entities.Partner;

import java.util.List;

/**
 * Storage for the partner list; the in-memory implementation replaces the whole list on save.
 */
public interface NetworkRepository {

    /**
     * Updates the partners in the repository
     * */
    void save(List<Partner> partners);

    /**
     * @return the saved partners
     * */
    List<Partner> getPartners();
}
