/*
 * Statistics helpers that summarise lists of eCPM floats, plus a class-name shortener.
 */
package com.drabenex.xmediator.core.domain.stats

import kotlin.math.pow
import kotlin.math.sqrt

internal fun Iterable<Float>.averageOrZero(): Float {
    val ecpmAverageDouble = average()
    // Averaging an empty list yields NaN, which is reported as 0f.
    return if (ecpmAverageDouble.isNaN()) 0f else ecpmAverageDouble.toFloat()
}

internal fun String.classnameToShortName(): String = split(".").last()

/**
 * This is the population deviation: for [1, 3] the mean is 2 and the squared deviations sum to 2,
 * so the result is sqrt(2 / 2) = 1.
 */
internal fun List<Float>.standardVariation(): Double {
    val sigmaSquared = sumOf { it.toDouble() } / size
    val denominator = sumOf { (it - sigmaSquared).pow(2) }
    return sqrt(denominator / size)
}

internal fun List<Float>.toEcpmStatsMap(prefix: String = ""): Map<String, Any> {
    // Returning early avoids dividing by a zero size in standardVariation.
    if (isEmpty()) {
        return mapOf()
    }
    return mapOf(
        "${prefix}cpm_last" to last(),
        "${prefix}impression_count" to size,
        "${prefix}cpm_average" to averageOrZero(),
        "${prefix}cpm_standard_deviation" to standardVariation()
    )
}
