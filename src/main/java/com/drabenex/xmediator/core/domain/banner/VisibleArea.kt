/*
 * A minimum visible area in points or a percentage; from prefers points when both are given and
 * otherwise falls back to the default one-point area.
 */
package com.drabenex.xmediator.core.domain.banner

sealed class VisibleArea {
    data class Points(val value: Long) : VisibleArea()
    data class Percentage(val value: Float) : VisibleArea()

    companion object {
        fun from(points: Long?, percentage: Float?): VisibleArea = when {
            points != null -> Points(points)
            percentage != null -> Percentage(percentage)
            else -> ViewabilityConfiguration.getDefault().minVisibleArea
        }
    }
}
