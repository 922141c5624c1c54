/*
 * Converts a load result into an array of InstanceDto, one per instance in the same order, by
 * mapping each InstanceResult variant to its code and fields through a shared builder.
 */
@file:JvmName("InstanceDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InstanceInformation
import com.drabenex.xmediator.core.api.entities.InstanceResult
import com.drabenex.xmediator.core.api.entities.LoadResult

private fun buildInstanceDto(
    result: Int,
    information: InstanceInformation,
    latency: Long? = null,
    creativeId: String? = null,
    error: InstanceErrorDto? = null
) = InstanceDto(
    result,
    information.id,
    information.name,
    information.classname,
    information.ecpm,
    latency,
    creativeId,
    error
)

private fun InstanceResult.toInstanceDto(): InstanceDto {
    // Failures keep latency and the converted error, successes keep latency and creative id, and
    // unused instances carry only their information; latency is truncated to whole milliseconds,
    // so 1.9 ms becomes 1.
    return when (this) {
        is InstanceResult.Failure -> buildInstanceDto(
            InstanceDto.RESULT_FAILURE,
            information,
            latency.inWholeMilliseconds,
            error = error.toInstanceErrorDto()
        )
        is InstanceResult.Success -> buildInstanceDto(
            InstanceDto.RESULT_SUCCESS,
            information,
            latency.inWholeMilliseconds,
            creativeId
        )
        is InstanceResult.Unused -> buildInstanceDto(InstanceDto.RESULT_UNUSED, information)
    }
}

fun LoadResult.toInstancesDtoArray(): Array<InstanceDto> {
    return instances
        .map { it.toInstanceDto() }
        .toTypedArray()
}
