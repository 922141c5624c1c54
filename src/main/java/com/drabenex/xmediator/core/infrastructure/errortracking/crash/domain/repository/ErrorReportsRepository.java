package com.drabenex.xmediator.core.infrastructure.errortracking.crash.domain.repository;

import com.drabenex.xmediator.core.infrastructure.errortracking.domain.model.ErrorReport;

import java.util.List;

/**
 * Storage for error reports, keyed by report ID, which keeps each saved report until it is
 * deleted.
 */
public interface ErrorReportsRepository {

    /**
     * Delete an error report
     *
     * @param errorReport error report being deleted
     */
    void delete(ErrorReport errorReport);

    /**
     * Find all stored error reports
     *
     * @return a list of stored error reports
     */
    List<ErrorReport> findAll();

    /**
     * Save an error report in storage
     *
     * @param errorReport error report being saved
     */
    void save(ErrorReport errorReport);

}
