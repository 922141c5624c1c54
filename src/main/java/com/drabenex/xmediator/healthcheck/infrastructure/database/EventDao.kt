/*
 * Room access to the events table: a count per type, an insert, and deletion of one type's older
 * events.
 */
package com.drabenex.xmediator.healthcheck.infrastructure.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventDao {
    @Query("SELECT COUNT(*) FROM events WHERE type = :type")
    suspend fun getEventCountByType(type: Int): Int

    @Insert
    suspend fun addEvent(event: Event)

    /**
     * Strictly older: an event whose timestamp equals the cutoff is kept.
     */
    @Query("DELETE FROM events WHERE timestamp < :epochDays AND type = :type")
    suspend fun deleteOutdatedEvents(epochDays: Long, type: Int)
}
