/*
 * Immutable data class grouping what initialization returns: session id, partners, timeouts, stats
 * windows, optional retry, consent-area and buffer settings, and flags.
 */
package com.drabenex.xmediator.core.domain.initialization.entities

import com.drabenex.xmediator.core.domain.buffer.entities.BufferConfiguration
import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.domain.core.RetryLoadConfiguration

/**
 * Retry configuration admits only the Enabled variant, so anything else must arrive as null.
 */
internal data class InitResponse(
    val sessionId: String,
    val partners: List<Partner>,
    val initTimeout: Long,
    val auctionTimeout: Long,
    val stats: Stats,
    val retryLoadConfiguration: RetryLoadConfiguration.Enabled?,
    val economicArea: EconomicArea?,
    val bufferConfiguration: BufferConfiguration?,
    val remoteConfig: Map<String, Any?>,
    val enableLocalLogs: Boolean,
    val isTestDevice: Boolean,
    val pacingSleepDuration: Long,
)
