package com.drabenex.xmediator.core.infrastructure.dto;

import v4.c_2;

import x6.l_2;

/**
 * Immutable app identity record. All four values are required and are stored exactly as passed,
 * with no trimming or format checks.
 */
public final class AppInfoDto {
   @c_2("app_key")
   private final String appKey;
   @c_2("platform")
   private final String platform;
   @c_2("bundle_id")
   private final String bundleId;
   @c_2("app_version")
   private final String appVersion;

   public AppInfoDto(String appKey, String platform, String bundleId, String appVersion) {
      l_2.f(appKey, "appKey");
      l_2.f(platform, "platform");
      l_2.f(bundleId, "bundleId");
      l_2.f(appVersion, "appVersion");
      this.appKey = appKey;
      this.platform = platform;
      this.bundleId = bundleId;
      this.appVersion = appVersion;
   }

   public final String getAppKey() {
      return this.appKey;
   }

   public final String getAppVersion() {
      return this.appVersion;
   }

   public final String getBundleId() {
      return this.bundleId;
   }

   public final String getPlatform() {
      return this.platform;
   }
}
