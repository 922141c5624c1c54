/*
 * Holds the outcome of one waterfall load, with per-instance results, identifiers, extras, stats
 * and ad configuration, and converts it to the public LoadResult.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result

import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.entities.LoadResult
import com.drabenex.xmediator.core.domain.banner.ViewabilityConfiguration

data class InternalLoadResult(
    internal val waterfallId: String,
    internal val instances: List<InternalInstanceResult>,
    internal val extraInstances: List<InternalInstanceResult> = emptyList(),
    internal val lifecycleId: String,
    internal val extras: Map<String, Any>,
    internal val stats: Map<String, Any>,
    internal val customProperties: CustomProperties,
    internal val notifyParams: Map<String, Any>?,
    internal val adConfiguration: AdConfiguration,
    internal val viewabilityConfiguration: ViewabilityConfiguration?,
    internal val waterfallType: WaterfallType = WaterfallType.BASIC,
    internal val extraInstanceType: WaterfallType = WaterfallType.FAST,
) {
    /**
     * Computed once at construction from successResultOrNull, so it is true exactly when some
     * entry of instances is a Success; extraInstances are never checked.
     */
    val isSuccessful = successResultOrNull() != null

    // 1-based position of the first successful instance, or null when none succeeded
    val winnerInstancePosition = instances.withIndex()
        .firstOrNull { it.value is InternalInstanceResult.Success }
        ?.let { it.index + 1 }

    fun successResultOrNull(): InternalInstanceResult.Success? =
        instances.filterIsInstance<InternalInstanceResult.Success>().firstOrNull()
}

/**
 * Keeps only waterfallId, instances, lifecycleId and extras; extraInstances, stats,
 * customProperties, notifyParams and both configurations are dropped from the public result.
 */
fun InternalLoadResult.toPublic(): LoadResult =
    LoadResult(waterfallId, instances.map { it.toPublic() }, lifecycleId, extras)
