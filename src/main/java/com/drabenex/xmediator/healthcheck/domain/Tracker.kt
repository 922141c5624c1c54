package com.drabenex.xmediator.healthcheck.domain

/**
 * One kind of health event (ANR, crash) kept in the health check database.
 */
interface Tracker {
    suspend fun initialize(databaseRepository: HealthCheckRepository)

    /**
     * The tracker's current totals, keyed like the device custom properties it publishes.
     */
    fun getReport(): Map<String, Any>
}
