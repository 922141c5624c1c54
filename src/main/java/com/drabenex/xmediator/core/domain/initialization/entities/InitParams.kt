/*
 * Groups three Long values: init timeout, auction timeout and pacing sleep duration.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

data class InitParams(
    val initTimeout: Long,
    val auctionTimeout: Long,
    val pacingSleepDuration: Long
)
