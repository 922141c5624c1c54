package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.infrastructure.dto.buffer.BufferConfigurationDTO
import v4.c_2

/**
 * Response read at initialization. Optional sections are nullable, so a missing block arrives here
 * as null.
 */
data class InitResponseDTO(
    @c_2("session_id") val sessionId: String,
    @c_2("partners") val partners: List<PartnerInitDTO>,
    @c_2("init_timeout") val initTimeout: Long,
    @c_2("auction_timeout") val auctionTimeout: Long,
    @c_2("stats") val stats: StatsDTO,
    @c_2("retry_load") val retryLoadConfigurationDTO: RetryLoadConfigurationDTO?,
    @c_2("toggles") val toggles: Set<String>,
    @c_2("economic_area") val economicArea: String?,
    @c_2("buffering") val bufferConfiguration: BufferConfigurationDTO?,
    @c_2("remote_config") val remoteConfig: Map<String, Any?>,
    @c_2("enable_local_logs") val enableLocalLogs: Boolean,
    @c_2("is_test_device") val isTestDevice: Boolean,
    @c_2("sleep_duration") val sleepDuration: Long?,
) {
    /**
     * Nullable sections stay null in InitResponse rather than getting defaults. Only sleepDuration
     * falls back, to 10_000L when it is null. Partners convert in order, one Partner per entry.
     */
    fun toInitResponse(): InitResponse =
        InitResponse(
            sessionId,
            partners.map { it.toPartner() },
            initTimeout,
            auctionTimeout,
            stats.toStats(),
            retryLoadConfigurationDTO?.toRetryLoadConfiguration(),
            economicArea?.let { EconomicArea(it) },
            bufferConfiguration?.toBufferConfiguration(),
            remoteConfig,
            enableLocalLogs,
            isTestDevice,
            sleepDuration ?: 10_000L,
        )
}
