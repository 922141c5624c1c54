/*
 * Room table holding one row per waterfall result per network, with price, latency and session.
 */
package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The Kotlin property adType is stored in a column named type, which is the name the DAO queries
 * filter on.
 */
@Entity(tableName = "waterfall_results_table")
data class WaterfallResultEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "placementId") val placementId: String,
    @ColumnInfo(name = "type") val adType: String,
    @ColumnInfo(name = "network") val network: String,
    @ColumnInfo(name = "session_counter") val sessionCounter: Long,
    @ColumnInfo(name = "ecpm") val ecpm: Float,
    @ColumnInfo(name = "latency") val latency: Long,
    @ColumnInfo(name = "timestamp") val timestamp: Long
)
