/*
 * Maps JSON retry settings onto RetryLoadConfiguration, copying initial delay, multiplier and max
 * delay unchanged.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration
import com.google.gson.annotations.SerializedName

data class RetryLoadConfigurationDTO(
    @SerializedName("initial_delay")
    val initialDelay: Int,
    @SerializedName("multiplier")
    val multiplier: Float,
    @SerializedName("max_delay")
    val maxDelay: Int
) {
    /**
     * Always yields the Enabled variant; nothing here produces a disabled configuration.
     */
    fun toRetryLoadConfiguration() =
        RetryLoadConfiguration.Enabled(
            initialDelay = initialDelay,
            multiplier = multiplier,
            maxDelay = maxDelay
        )
}
