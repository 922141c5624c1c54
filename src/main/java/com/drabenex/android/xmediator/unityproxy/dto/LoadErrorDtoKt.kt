@file:JvmName("LoadErrorDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.LoadError

fun LoadError.toErrorDto(): LoadErrorDto = LoadErrorDto(toErrorType(), message)

/**
 * Maps each kind to a LoadErrorDto constant; NoFill and AlreadyUsed are single objects, and a new
 * kind needs a branch here.
 */
private fun LoadError.toErrorType(): Int = when (this) {
    is LoadError.RequestFailed -> LoadErrorDto.RequestFailed
    LoadError.NoFill -> LoadErrorDto.NoFill
    LoadError.AlreadyUsed -> LoadErrorDto.AlreadyUsed
}
