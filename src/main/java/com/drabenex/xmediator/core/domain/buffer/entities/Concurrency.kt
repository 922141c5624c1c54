/*
 * Holds one parallelism count for the buffer configuration.
 */
package com.drabenex.xmediator.core.domain.buffer.entities

data class Concurrency(
    val parallelism: Int
)
