/*
 * Gson-serialized snapshot of app status: visibility, ready partners, memory figures, and ANR and
 * crash totals. Companion.from copies each value straight from an AppStatus with no conversion,
 * and the static from delegates to it. Only visibility is checked for null; every other field may
 * be null and is then serialized as absent or null, according to Gson settings.
 */
package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatus;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppStatusDTO {
   public static final AppStatusDTO.Companion Companion = new AppStatusDTO.Companion(null);
   // Static form of Companion.from, so Kotlin callers can write AppStatusDTO.from(...).
   public static AppStatusDTO from(AppStatus appStatus) { return Companion.from(appStatus); }
   /**
    * Serialized as memory_app_free_percentage; the value is stored exactly as passed in, with no
    * scaling.
    */
   @SerializedName("memory_app_free_percentage")
   private final Integer memoryAppFree;
   @SerializedName("memory_app_usage")
   private final Integer memoryAppUsage;
   @SerializedName("memory_app_threshold")
   private final Integer memoryAppThreshold;
   /**
    * Holds the same list reference the constructor received.
    */
   @SerializedName("ready_partners")
   private final List<String> readyPartners;
   @SerializedName("visibility")
   private final String visibility;
   @SerializedName("anr_total")
   private final Integer anrTotal;
   @SerializedName("crash_total")
   private final Integer crashTotal;

   /**
    * Parameter order differs from field order: usage comes before free here, so positional callers
    * must follow this list, not the declaration order.
    */
   public AppStatusDTO(String visibility, List<String> readyPartners, Integer memoryAppUsage, Integer memoryAppFree, Integer memoryAppThreshold, Integer anrTotal, Integer crashTotal) {
      Intrinsics.checkNotNullParameter(visibility, "visibility");
      this.visibility = visibility;
      this.readyPartners = readyPartners;
      this.memoryAppUsage = memoryAppUsage;
      this.memoryAppFree = memoryAppFree;
      this.memoryAppThreshold = memoryAppThreshold;
      this.anrTotal = anrTotal;
      this.crashTotal = crashTotal;
   }

   public final Integer getAnrTotal() {
      return this.anrTotal;
   }

   public final Integer getCrashTotal() {
      return this.crashTotal;
   }

   public final Integer getMemoryAppFree() {
      return this.memoryAppFree;
   }

   public final Integer getMemoryAppThreshold() {
      return this.memoryAppThreshold;
   }

   public final Integer getMemoryAppUsage() {
      return this.memoryAppUsage;
   }

   public final List<String> getReadyPartners() {
      return this.readyPartners;
   }

   public final String getVisibility() {
      return this.visibility;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public final AppStatusDTO from(AppStatus appStatus) {
         Intrinsics.checkNotNullParameter(appStatus, "appStatus");
         // Passes usage before free to match the constructor. Both are Integer, so a swapped order
         // would compile and silently mix the two values.
         return new AppStatusDTO(appStatus.getVisibility(), appStatus.getReadyPartners(), appStatus.getMemoryAppUsage(), appStatus.getMemoryAppFree(), appStatus.getMemoryAppThreshold(), appStatus.getAnrTotal(), appStatus.getCrashTotal());
      }
   }
}
