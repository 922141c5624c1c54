/*
 * Holds the server's initialization reply as Gson reads it from snake_case JSON keys.
 * toInitResponse then turns it into the domain InitResponse, converting each nested DTO into its
 * domain form and filling a default where a value is optional.
 */
package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.consent.EconomicArea
import com.drabenex.xmediator.core.domain.initialization.entities.InitResponse
import com.drabenex.xmediator.core.infrastructure.dto.buffer.BufferConfigurationDTO
import com.google.gson.annotations.SerializedName

internal data class InitResponseDTO(
    @SerializedName("session_id") val sessionId: String,
    @SerializedName("partners") val partners: List<PartnerInitDTO>,
    @SerializedName("init_timeout") val initTimeout: Long,
    @SerializedName("auction_timeout") val auctionTimeout: Long,
    @SerializedName("stats") val stats: StatsDTO,
    @SerializedName("retry_load") val retryLoadConfigurationDTO: RetryLoadConfigurationDTO?,
    @SerializedName("toggles") val toggles: Set<String>,
    @SerializedName("economic_area") val economicArea: String?,
    @SerializedName("buffering") val bufferConfiguration: BufferConfigurationDTO?,
    @SerializedName("remote_config") val remoteConfig: Map<String, Any?>,
    @SerializedName("enable_local_logs") val enableLocalLogs: Boolean,
    @SerializedName("is_test_device") val isTestDevice: Boolean,
    @SerializedName("sleep_duration") val sleepDuration: Long?,
) {
    /**
     * Arguments are passed by position, so their order must match InitResponse's constructor.
     * Retry, economic-area and buffering values stay null when absent. A missing sleep_duration
     * becomes 10_000: a reply without that key gives 10000, while a reply with 3000 keeps 3000.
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
