/*
 * Copies SDK, client and adapter versions from AppDetails into an SdkInfoDto.
 */
@file:JvmName("SdkInfoDtoKt")

package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.core.AppDetails

internal fun AppDetails.toSdkInfoDto(): SdkInfoDto = SdkInfoDto(sdkVersion, clientVersion, adapterVersions)
