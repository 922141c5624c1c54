/*
 * Holds a parsed waterfall response. The emptyList() default for fastImpressionInstances applies
 * only to Kotlin construction, so Gson can still leave it null when the key is missing.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.google.gson.annotations.SerializedName

internal data class WaterfallResponseDTO(
    @SerializedName("waterfall_id") val waterfallId: String,
    @SerializedName("lifecycle_id") val lifecycleId: String,
    @SerializedName("auto_refresh") val autoRefresh: Long?,
    @SerializedName("confidence") val confidence: ConfidenceDTO?,
    @SerializedName("instances") val instances: List<WaterfallAdapterConfigurationDTO>,
    @SerializedName("notify_params") val notifyParams: Map<String, Any>?,
    @SerializedName("fast_impression_instances") val fastImpressionInstances: List<WaterfallAdapterConfigurationDTO>? = emptyList(),
)
