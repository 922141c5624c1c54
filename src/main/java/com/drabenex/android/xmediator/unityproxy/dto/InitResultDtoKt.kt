/*
 * Converts an init result into the DTO handed to Unity. Success carries the session id with no
 * message, and each error carries its fixed message with no session id.
 */
@file:JvmName("InitResultDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.InitResult

fun InitResult.toInitResultDto(): InitResultDto = when (this) {
    is InitResult.Success -> InitResultDto(InitResultDto.RESULT_SUCCESS, sessionId, null)
    InitResult.Error.RequestFailed -> InitResultDto(InitResultDto.RESULT_REQUEST_FAILED, null, InitResult.Error.RequestFailed.message)
    InitResult.Error.ReInit -> InitResultDto(InitResultDto.RESULT_RE_INIT, null, InitResult.Error.ReInit.message)
}
