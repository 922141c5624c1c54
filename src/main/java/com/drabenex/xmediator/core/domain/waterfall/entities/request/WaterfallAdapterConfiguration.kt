package com.drabenex.xmediator.core.domain.waterfall.entities.request

import com.drabenex.xmediator.core.domain.banner.ViewabilityConfiguration
import com.drabenex.xmediator.core.domain.core.Duration
import com.drabenex.xmediator.core.domain.initialization.entities.PartnerMode
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalInstanceInformation

/** Instance configuration */
internal data class WaterfallAdapterConfiguration(
    val id: String,
    val name: String,
    val classname: String,
    val params: Map<String, Any?>,
    val ecpm: Float,
    val timeout: Duration,
    val confidence: Int,
    val notifyParams: Map<String, Any>?,
    val mode: PartnerMode,
    val viewabilityConfiguration: ViewabilityConfiguration?
) {
    /**
     * Create an instance information from this configuration
     */
    fun toInstanceInformation(): InternalInstanceInformation =
        InternalInstanceInformation(
            id, name, classname, ecpm, notifyParams,
        )

    /**
     * Levels rise with confidence, so they compare as plain numbers: NONE (-1) is below LOW (10),
     * MEDIUM (20) and HIGH (30). The confidence field is a bare Int, so nothing here stops a value
     * outside these four.
     */
    companion object {
        /** Confidence a partner has on the data provided */
        /** No confidence on the data provided */
        const val CONFIDENCE_NONE = -1
        /** Low confidence on the data provided */
        const val CONFIDENCE_LOW = 10
        /** Medium confidence on the data provided */
        const val CONFIDENCE_MEDIUM = 20
        /** High confidence on the data provided */
        const val CONFIDENCE_HIGH = 30
    }
}

const val IMPRESSION_TIMEOUT_KEY = "impression_timeout"
const val DEFAULT_IMPRESSION_TIMEOUT = 50L

/**
 * A null configuration, a missing key or a value that is not a whole number all fall back to 50.
 * The value is parsed from its string form, so "120" and the integer 120 both give 120, while
 * "1.5" gives 50.
 */
internal val WaterfallAdapterConfiguration?.impressionTimeout: Long
    get() = this?.params?.get(IMPRESSION_TIMEOUT_KEY)?.toString()?.toLongOrNull() ?: DEFAULT_IMPRESSION_TIMEOUT
