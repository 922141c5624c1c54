/*
 * Extension that copies the four identity values of an AppDetails into a new AppInfoDto, field for
 * field.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.core.AppDetails;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfoDtoKt {
   public static final AppInfoDto toAppInfoDto(AppDetails details) {
      Intrinsics.checkNotNullParameter(details, "<this>");
      return new AppInfoDto(details.getAppKey(), details.getPlatform(), details.getBundleId(), details.getAppVersion());
   }
}
