/*
 * Immutable data class holding two hour counts: historyHours and maxHistoryHours.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

internal data class Stats(
    val historyHours: Int,
    val maxHistoryHours: Int
)
