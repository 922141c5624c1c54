/*
 * Converts one prebid result into the DTO handed to Unity, with the latency given in whole
 * milliseconds.
 */
@file:JvmName("PrebidResultDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.PrebidResult

/**
 * Both branches fill bidder, bid id, latency and extras. Success adds its eCPM and no error,
 * failure adds a converted error and no eCPM. A 1.9 ms latency becomes 1, because it is truncated.
 */
fun PrebidResult.toPrebidResultDto(): PrebidResultDto = when (this) {
    is PrebidResult.SuccessResult -> PrebidResultDto(
        PrebidResultDto.RESULT_SUCCESS,
        bidderName,
        bidId,
        latencyInMillis.inWholeMilliseconds,
        extras,
        bidEcpm,
        null
    )
    is PrebidResult.FailureResult -> PrebidResultDto(
        PrebidResultDto.RESULT_FAILURE,
        bidderName,
        bidId,
        latencyInMillis.inWholeMilliseconds,
        extras,
        null,
        error.toInstanceErrorDto()
    )
}
