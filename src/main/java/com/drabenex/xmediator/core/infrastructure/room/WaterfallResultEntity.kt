package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * placementId is stored in the "ad_unit" column and adType in "ad_type", as
 * XMediatorDatabase_Impl creates the table. With id left at 0, the table generates the key.
 */
@Entity(tableName = "waterfall_results")
data class WaterfallResultEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "ad_unit") val placementId: String,
    @ColumnInfo(name = "ad_type") val adType: String,
    @ColumnInfo(name = "network") val network: String,
    @ColumnInfo(name = "session_counter") val sessionCounter: Long,
    @ColumnInfo(name = "ecpm") val ecpm: Float,
    @ColumnInfo(name = "latency") val latency: Long,
    @ColumnInfo(name = "timestamp") val timestamp: Long
)
