/*
 * Turns instance results into tracking DTOs. toDto keeps only attempted results and copies id,
 * name, ecpm, notify params and latency in whole milliseconds. For failures it also adds a short
 * error code from trackableError.
 */
@file:JvmName("InstanceResultDtoKt")

package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.api.entities.InstanceError
import com.drabenex.xmediator.core.domain.waterfall.entities.result.InternalInstanceResult

/**
 * Example: adapterCode 3 and errorName "NO_FILL" give "3_NO_FILL". If both are null, the result is
 * null, and trackableError reports that as "network".
 */
private fun InstanceError.LoadFailed.loadFailedCode(): String? = when {
    adapterCode != null && errorName != null -> "${adapterCode}_$errorName"
    adapterCode != null -> adapterCode.toString()
    else -> errorName
}

private fun InternalInstanceResult.Attempted.toInstanceResultDto(): InstanceResultDto = InstanceResultDto(
    information.id,
    information.name,
    information.ecpm,
    latency.inWholeMilliseconds,
    if (this is InternalInstanceResult.Failure) error.trackableError() else null,
    information.notifyParams
)

/**
 * Results that were never attempted produce no DTO, so the output list can be shorter than the
 * input.
 */
fun List<InternalInstanceResult>.toDto(): List<InstanceResultDto> =
    filterIsInstance<InternalInstanceResult.Attempted>().map { it.toInstanceResultDto() }

fun InstanceError.trackableError(): String = when (this) {
    is InstanceError.LoadFailed -> loadFailedCode() ?: "network"
    InstanceError.InitTimeout -> "init_timeout"
    InstanceError.Timeout -> "timeout"
    InstanceError.InitializationFailed -> "init"
    is InstanceError.InvalidConfiguration -> "config"
    InstanceError.InvalidClassname -> "classname"
    InstanceError.UnsupportedType -> "unsupported"
    is InstanceError.Skipped -> "skipped"
    InstanceError.ReinitializationUnsupported -> "reinit"
    InstanceError.Unexpected -> "unexpected"
}
