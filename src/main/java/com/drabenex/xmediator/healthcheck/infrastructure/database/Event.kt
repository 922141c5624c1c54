package com.drabenex.xmediator.healthcheck.infrastructure.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One health event. type is an EventType ordinal and timestamp is in epoch milliseconds.
 */
@Entity(tableName = "events")
data class Event(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val type: Int,
    val timestamp: Long,
)
