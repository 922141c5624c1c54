/*
 * Bundles the per-instance outcomes and extras of one waterfall load.
 */
package com.drabenex.xmediator.core.api.entities

data class LoadResult(
    val waterfallId: String,
    val instances: List<InstanceResult>,
    val lifecycleId: String,
    val extras: Map<String, Any>
) {
    /**
     * Computed once at construction; it is true when any instance result is a Success, and the
     * first Success in list order is the one returned.
     */
    val isSuccessful: Boolean = successResultOrNull() != null

    fun successResultOrNull(): InstanceResult.Success? =
        instances.filterIsInstance<InstanceResult.Success>().firstOrNull()
}
