/*
 * Converts a MediationResult into a MediationResultDto by converting each network entry in order
 * and storing the results as an array.
 */
@file:JvmName("MediationResultDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.MediationResult

fun MediationResult.toMediationResultDto(): MediationResultDto {
    return MediationResultDto(
        networks = networks.map {
            it.toNetworkInitResultDto()
        }.toTypedArray()
    )
}
