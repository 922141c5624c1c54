/*
 * Holds retry settings, by default a 10,000 ms initial delay, limit 6 and base 2.
 */
package com.drabenex.xmediator.core.domain.buffer.entities

data class Retry(
    val initialDelayMillis: Long = 10_000L,
    val limit: Int = 6,
    val base: Int = 2
)
