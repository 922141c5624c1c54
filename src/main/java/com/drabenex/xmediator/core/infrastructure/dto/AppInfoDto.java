/*
 * Immutable carrier of app identity that Gson serializes under the keys app_key, platform,
 * bundle_id and app_version. The constructor rejects null for every field, so a built instance
 * always holds all four values.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class AppInfoDto {
   /**
    * Gson writes these fields under their SerializedName keys, so renaming a Java field leaves the
    * JSON unchanged, while changing a key changes the wire format.
    */
   @SerializedName("app_key")
   private final String appKey;
   @SerializedName("platform")
   private final String platform;
   @SerializedName("bundle_id")
   private final String bundleId;
   @SerializedName("app_version")
   private final String appVersion;

   public AppInfoDto(String appKey, String platform, String bundleId, String appVersion) {
      Intrinsics.checkNotNullParameter(appKey, "appKey");
      Intrinsics.checkNotNullParameter(platform, "platform");
      Intrinsics.checkNotNullParameter(bundleId, "bundleId");
      Intrinsics.checkNotNullParameter(appVersion, "appVersion");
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
