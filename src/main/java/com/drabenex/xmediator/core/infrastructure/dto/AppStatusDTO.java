package com.drabenex.xmediator.core.infrastructure.dto;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AppStatus;

import java.util.List;

import v4.c_2;

import x6.g_2;
import x6.l_2;

/**
 * Snapshot of app state. Only visibility is mandatory; every other field may be null and is stored
 * as given.
 */
public final class AppStatusDTO {
   public static final AppStatusDTO.Companion Companion = new AppStatusDTO.Companion(null);
   @c_2("memory_app_free_percentage")
   private final Integer memoryAppFree;
   @c_2("memory_app_usage")
   private final Integer memoryAppUsage;
   @c_2("memory_app_threshold")
   private final Integer memoryAppThreshold;
   @c_2("ready_partners")
   private final List<String> readyPartners;
   @c_2("visibility")
   private final String visibility;
   @c_2("anr_total")
   private final Integer anrTotal;
   @c_2("crash_total")
   private final Integer crashTotal;

   /**
    * The parameter order differs from the field order, with usage before free, so positional
    * callers must follow this signature rather than the field list.
    */
   public AppStatusDTO(String visibility, List<String> readyPartners, Integer memoryAppUsage, Integer memoryAppFree, Integer memoryAppThreshold, Integer anrTotal, Integer crashTotal) {
      l_2.f(visibility, "visibility");
      this.visibility = visibility;
      // The list reference is stored as passed, so later changes made by the caller show through
      // the getter.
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

      public Companion(g_2 marker) {
         this();
      }

      public final AppStatusDTO from(AppStatus appStatus) {
         l_2.f(appStatus, "appStatus");
         // Arguments follow the constructor's order, so memory usage comes before memory free
         // here.
         return new AppStatusDTO(appStatus.getVisibility(), appStatus.getReadyPartners(), appStatus.getMemoryAppUsage(), appStatus.getMemoryAppFree(), appStatus.getMemoryAppThreshold(), appStatus.getAnrTotal(), appStatus.getCrashTotal());
      }
   }
}
