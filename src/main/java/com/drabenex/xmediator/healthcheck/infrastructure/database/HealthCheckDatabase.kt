package com.drabenex.xmediator.healthcheck.infrastructure.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room loads the hand-written HealthCheckDatabase_Impl by name (no annotation processor runs in this
 * build); the schema there must match [Event] and [EventDao].
 */
@Database(entities = [Event::class], version = 1, exportSchema = false)
abstract class HealthCheckDatabase : RoomDatabase() {

    abstract fun eventDao(): EventDao

    companion object {
        @Volatile
        private var instance: HealthCheckDatabase? = null

        /**
         * One database per process; the first caller builds it while holding the companion lock.
         */
        fun getInstance(application: Application): HealthCheckDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    application,
                    HealthCheckDatabase::class.java,
                    "xmediator_health_check_db"
                ).build().also { instance = it }
            }
    }
}
