package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * With id left at 0, the table assigns the key on insert. The columns are the ones
 * XMediatorDatabase_Impl creates; getLastTwoImpression filters on ad_type.
 */
@Entity(tableName = "impression_details")
data class ImpressionDetailsEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "ad_unit") val placementId: String,
    @ColumnInfo(name = "session_counter") val sessionCounter: Long,
    @ColumnInfo(name = "time_to_show") val timeToShow: Long,
    @ColumnInfo(name = "ad_type") val type: String,
    @ColumnInfo(name = "timestamp") val timestamp: Long
)
