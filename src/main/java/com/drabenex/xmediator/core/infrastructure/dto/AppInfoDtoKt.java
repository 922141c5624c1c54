package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.core.AppDetails;

import x6.l_2;

public final class AppInfoDtoKt {
   public static final AppInfoDto toAppInfoDto(AppDetails details) {
      l_2.f(details, "<this>");
      // Copies the AppDetails fields one to one, in the order appKey, platform, bundleId,
      // appVersion.
      return new AppInfoDto(details.getAppKey(), details.getPlatform(), details.getBundleId(), details.getAppVersion());
   }
}
