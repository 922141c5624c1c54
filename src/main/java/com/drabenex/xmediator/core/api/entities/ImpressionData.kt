/*
 * Impression record built only from a successful load result that carries information.
 */
package com.drabenex.xmediator.core.api.entities

data class ImpressionData(
    val ecpm: Float,
    val revenue: Float,
    val networkName: String,
    val placementId: String,
    val waterfallResult: LoadResult,
) {

    companion object {

        fun from(loadResult: LoadResult, placementId: String): ImpressionData? {
            // Revenue is eCPM divided by 1000, which gives the value of a single impression: an
            // ecpm of 2.5 gives revenue 0.0025. The result is null when the load did not succeed.
            return loadResult.successResultOrNull()?.information?.let {
                ImpressionData(
                    it.ecpm,
                    it.ecpm / 1000,
                    it.name,
                    placementId,
                    loadResult
                )
            }
        }
    }
}
