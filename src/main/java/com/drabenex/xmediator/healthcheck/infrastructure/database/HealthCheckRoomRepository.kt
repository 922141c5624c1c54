/*
 * Wraps the Room event DAO as the health-check repository. Every DAO call is caught and logged
 * under the HealthTracker tag instead of being rethrown, so callers never see database failures.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database

import android.util.Log
import com.drabenex.xmediator.healthcheck.domain.HealthCheckRepository

internal class HealthCheckRoomRepository(healthCheckDatabase: HealthCheckDatabase) : HealthCheckRepository {

    private val eventDao = healthCheckDatabase.eventDao()

    /**
     * Returns null when the query throws, so callers can tell a failed lookup from a real count of
     * zero.
     */
    override suspend fun getEventCountByType(type: Int): Int? = try {
        eventDao.getEventCountByType(type)
    } catch (e: Exception) {
        Log.e("HealthTracker", "Error getting event count by type", e)
        null
    }

    override suspend fun addEvent(event: Event) {
        try {
            eventDao.addEvent(event)
        } catch (e: Exception) {
            Log.e("HealthTracker", "Error adding event", e)
        }
    }

    override suspend fun deleteOutdatedEvents(epochDays: Long, type: Int) {
        try {
            eventDao.deleteOutdatedEvents(epochDays, type)
        } catch (e: Exception) {
            Log.e("HealthTracker", "Error deleting outdated events", e)
        }
    }
}
