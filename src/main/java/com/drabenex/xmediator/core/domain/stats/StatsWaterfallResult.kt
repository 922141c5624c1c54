package com.drabenex.xmediator.core.domain.stats

import com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity
import java.util.Locale

data class StatsWaterfallResult(
    val placementId: String,
    val adType: String,
    val network: String,
    val ecpm: Float,
    val latency: Long,
)

/**
 * The network is lowercased with Locale.US so stored names do not vary with the device locale.
 * The leading 0L is the id, left for the table to generate.
 */
internal fun StatsWaterfallResult.toWaterfallResultEntity(timestamp: Long, sessionCounter: Long) =
    WaterfallResultEntity(
        0L,
        placementId,
        adType,
        network.lowercase(Locale.US),
        sessionCounter,
        ecpm,
        latency,
        timestamp
    )
