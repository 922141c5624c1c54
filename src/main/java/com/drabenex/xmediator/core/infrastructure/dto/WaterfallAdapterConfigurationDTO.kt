/*
 * Turns one JSON waterfall adapter entry into a WaterfallAdapterConfiguration. Most fields pass
 * through unchanged; timeout becomes a Duration, mode falls back to mediation, and viewability
 * settings convert only when present.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import com.drabenex.xmediator.core.domain.waterfall.entities.request.WaterfallAdapterConfiguration
import com.google.gson.annotations.SerializedName

internal data class WaterfallAdapterConfigurationDTO(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("classname")
    val classname: String,

    @SerializedName("params")
    val params: Map<String, Any>,

    @SerializedName("ecpm")
    val ecpm: Float,

    @SerializedName("timeout")
    val timeout: Long,

    @SerializedName("confidence")
    val confidence: Int,

    @SerializedName("notify_params")
    val notifyParams: Map<String, Any>?,

    @SerializedName("mode")
    val mode: String?,

    @SerializedName("viewability_config")
    val viewabilityConfig: ViewabilityAdapterConfigDto?
) {
    /**
     * The timeout number is read as milliseconds, so 3000 becomes a three-second Duration.
     */
    fun toConfiguration() = WaterfallAdapterConfiguration(
        id = id,
        name = name,
        classname = classname,
        params = params,
        ecpm = ecpm,
        timeout = Duration.fromMilliseconds(timeout),
        confidence = confidence,
        notifyParams = notifyParams,
        mode = if (mode.isNullOrBlank()) {
            // Both null and blank strings, such as all spaces, select MEDIATION.
            PartnerMode.MEDIATION
        } else {
            // isNullOrBlank returning false smart-casts mode to non-null for parse.
            PartnerMode.parse(mode)
        },
        viewabilityConfiguration = viewabilityConfig?.toViewabilityConfig()
    )
}
