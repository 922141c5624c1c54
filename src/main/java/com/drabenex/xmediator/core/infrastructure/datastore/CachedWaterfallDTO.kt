/*
 * Gson-mapped record of a cached waterfall, holding its id, optional refresh and confidence
 * settings, the adapter instance configurations and optional notify parameters, each bound to a
 * snake_case JSON key.
 */
package com.drabenex.xmediator.core.infrastructure.datastore

import com.drabenex.xmediator.core.infrastructure.dto.WaterfallAdapterConfigurationDTO
import com.google.gson.annotations.SerializedName

internal data class CachedWaterfallDTO(
    @SerializedName("waterfall_id")
    val waterfallId: String,
    @SerializedName("auto_refresh")
    val autoRefresh: Long?,
    @SerializedName("confidence_threshold")
    val confidenceThreshold: Long?,
    @SerializedName("confidence_timeout")
    val confidenceTimeout: Long?,
    @SerializedName("instances")
    val instances: List<WaterfallAdapterConfigurationDTO>,
    @SerializedName("notify_params")
    val notifyParams: Map<String, Any>?
)
