/*
 * Each call creates a new DefaultRulesRepository with no dependencies.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.errortracking.common.repository.DefaultRulesRepository

internal val RulesRepositoryFactory = {
    DefaultRulesRepository()
}
