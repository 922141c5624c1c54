/*
 * Describes app state: only visibility is required, while ready partners, memory figures and ANR
 * and crash totals may each be null.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.request

data class AppStatus(
    val visibility: String,
    val readyPartners: List<String>?,
    val memoryAppUsage: Int?,
    val memoryAppFree: Int?,
    val memoryAppThreshold: Int?,
    val anrTotal: Int?,
    val crashTotal: Int?
)
