package com.drabenex.xmediator.core.infrastructure.errortracking.common.repository;

import com.drabenex.xmediator.core.infrastructure.errortracking.common.ErrorRule;

import java.util.Set;

/**
 * Source of the attribution rules. ErrorAttributionService reads the whole set for every stack
 * frame it checks, so an implementation should return a ready set rather than build one per call.
 */
public interface RulesRepository {
    Set<ErrorRule> findAllRules();
}
