/*
 * Holds the viewability settings as one immutable value; getDefault returns a single shared
 * instance with time 1000, interval 100, a one-point minimum area and network callbacks off.
 */
package com.drabenex.xmediator.core.domain.banner

data class ViewabilityConfiguration(
    val time: Long,
    val interval: Long,
    val minVisibleArea: VisibleArea,
    val useNetworkCallback: Boolean,
    val viewErrorThreshold: Long,
) {
    companion object {
        private val default = ViewabilityConfiguration(
            time = 1000L,
            interval = 100L,
            minVisibleArea = VisibleArea.Points(value = 1L),
            useNetworkCallback = false,
            viewErrorThreshold = 1000L
        )
        fun getDefault(): ViewabilityConfiguration = default
    }
}
