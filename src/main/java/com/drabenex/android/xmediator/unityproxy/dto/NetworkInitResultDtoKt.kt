@file:JvmName("NetworkInitResultDtoKt")

package com.drabenex.android.xmediator.unityproxy.dto

import com.drabenex.xmediator.core.api.entities.NetworkInitResult

/**
 * Success maps with no error and Failure converts its error.
 */
fun NetworkInitResult.toNetworkInitResultDto(): NetworkInitResultDto = when (this) {
    is NetworkInitResult.Success -> NetworkInitResultDto(true, name, null)
    is NetworkInitResult.Failure -> NetworkInitResultDto(false, name, error.toInstanceErrorDto())
}
