/*
 * Room table holding one row per recorded impression; the DAO's impression queries filter it by
 * type, placement and timestamp.
 */
package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "impression_details_table")
data class ImpressionDetailsEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "placementId") val placementId: String,
    @ColumnInfo(name = "session_counter") val sessionCounter: Long,
    @ColumnInfo(name = "timeToShow") val timeToShow: Long,
    @ColumnInfo(name = "type") val type: String,
    @ColumnInfo(name = "timestamp") val timestamp: Long
)
