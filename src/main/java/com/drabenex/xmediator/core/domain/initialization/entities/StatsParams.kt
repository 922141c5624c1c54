/*
 * Mirror of Stats with the same two fields; the companion's fromStats copies both unchanged, e.g.
 * historyHours 24 stays 24.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

internal data class StatsParams(
    val historyHours: Int,
    val maxHistoryHours: Int
) {
    companion object {
        fun fromStats(stats: Stats): StatsParams {
            return StatsParams(
                historyHours = stats.historyHours,
                maxHistoryHours = stats.maxHistoryHours
            )
        }
    }
}
