/*
 * Each call creates a new StatsRepositoryDefault with no dependencies.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.stats.StatsRepositoryDefault

internal val StatsRepositoryFactory = {
    StatsRepositoryDefault()
}
