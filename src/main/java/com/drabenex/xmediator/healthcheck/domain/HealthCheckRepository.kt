package com.drabenex.xmediator.healthcheck.domain

import com.drabenex.xmediator.healthcheck.infrastructure.database.Event

interface HealthCheckRepository {
    /**
     * Null when the count could not be read.
     */
    suspend fun getEventCountByType(type: Int): Int?

    suspend fun addEvent(event: Event)

    /**
     * Deletes the events of this type older than the cutoff. Despite its name, epochDays is a cutoff
     * in epoch milliseconds (see getEpochDaysFromNow).
     */
    suspend fun deleteOutdatedEvents(epochDays: Long, type: Int)
}
