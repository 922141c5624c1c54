/*
 * Copies app key, platform, bundle id and app version into an AppInfoDto.
 */
@file:JvmName("AppInfoDtoKt")

package com.drabenex.xmediator.core.infrastructure.dto

import com.drabenex.xmediator.core.domain.core.AppDetails

internal fun AppDetails.toAppInfoDto(): AppInfoDto = AppInfoDto(appKey, platform, bundleId, appVersion)
