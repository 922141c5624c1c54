package com.drabenex.xmediator.healthcheck

import android.app.Application
import com.drabenex.xmediator.healthcheck.domain.ExternalProperty
import com.drabenex.xmediator.healthcheck.domain.ExternalTracker
import com.drabenex.xmediator.healthcheck.domain.Tracker
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckDatabase
import com.drabenex.xmediator.healthcheck.infrastructure.database.HealthCheckRoomRepository
import com.drabenex.xmediator.healthcheck.infrastructure.trackers.AnrTracker
import com.drabenex.xmediator.healthcheck.infrastructure.trackers.CrashTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object HealthTracker {

    const val DEFAULT_DB_OUTDATED = 7
    var logger: (String) -> Unit = { }

    private val trackers: List<Tracker> =
        listOf(
            // Calls through the property, so a logger set after this object is created still
            // reaches the tracker.
            AnrTracker(logger = { logger(it) }),
            CrashTracker(),
        )

    /**
     * Attaches an [ExternalProperty] to every tracker that accepts external properties.
     */
    fun addExternalProperty(externalProperty: ExternalProperty) =
        trackers
            .filterIsInstance<ExternalTracker>()
            .forEach {
                it.addExternalProperty(externalProperty)
            }

    /**
     * It will start initializing all the trackers.
     *
     * @param application Used to open the health check database.
     */
    fun initialize(application: Application) {
        // Opening the database touches disk, so setup runs on the IO dispatcher. This returns
        // before any tracker is initialized, and the scope is not kept, so nothing can cancel it.
        CoroutineScope(Dispatchers.IO).launch {
            val dataSource = HealthCheckDatabase.getInstance(application = application)
            val databaseRepository = HealthCheckRoomRepository(healthCheckDatabase = dataSource)

            // Every tracker shares one repository and is initialized in list order.
            trackers.forEach { tracker ->
                tracker.initialize(databaseRepository = databaseRepository)
            }
        }
    }
}
