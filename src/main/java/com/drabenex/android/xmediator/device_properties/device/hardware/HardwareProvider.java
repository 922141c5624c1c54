/*
 * Reports device hardware as a string-keyed map for a requested info level. initialize caches the
 * application's Resources and close drops them again. getInfoMap merges three parts: manufacturer,
 * model and brand always, screen density, size and orientation from MEDIUM up, and raw Build
 * identifiers from HIGH up. Without cached Resources, screen figures read as 0 and orientation as
 * portrait; an UNSET request uses the constructor's level, HIGH by default.
 */
package com.drabenex.android.xmediator.device_properties.device.hardware;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.drabenex.android.xmediator.device_properties.DevicePropertiesDebugOverrider;
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel;
import com.drabenex.android.xmediator.device_properties.domain.Key;
import com.drabenex.android.xmediator.device_properties.domain.KeyKt;
import com.drabenex.android.xmediator.device_properties.domain.PropertyProvider;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

public final class HardwareProvider implements PropertyProvider {
   /**
    * Level used when getInfoMap is asked for UNSET; HIGH when the no-argument constructor is used.
    */
   private final InfoLevel infoLevel;
   /**
    * Null until initialize and again after close; buildDisplayInfo and isPortrait both tolerate
    * null.
    */
   private Resources resources;
   public static final Companion Companion;
   public static final String ORIENTATION_PORTRAIT = "portrait";
   public static final String ORIENTATION_LANDSCAPE = "landscape";

   static {
      Companion = new Companion((DefaultConstructorMarker)null);
   }

   public HardwareProvider(InfoLevel infoLevel) {
      Intrinsics.checkNotNullParameter(infoLevel, "infoLevel");
      this.infoLevel = infoLevel;
   }

   // bit 0 of mask set means the info level falls back to HIGH
   public HardwareProvider(InfoLevel infoLevel, int mask, DefaultConstructorMarker marker) {
      // Only bit 0 is tested: mask 2 keeps the passed level, mask 3 replaces it with HIGH.
      this((mask & 1) != 0 ? InfoLevel.HIGH : infoLevel);
   }

   public HardwareProvider() {
      // Passes mask 1 so the null level becomes HIGH before the checking constructor sees it.
      this((InfoLevel)null, 1, (DefaultConstructorMarker)null);
   }

   @Override
   public void initialize(Application application) {
      Intrinsics.checkNotNullParameter(application, "application");
      this.resources = application.getResources();
   }

   @Override
   public void close() {
      this.resources = null;
   }

   @Override
   public Map<String, Object> getInfoMap(InfoLevel infoLevel) {
      Intrinsics.checkNotNullParameter(infoLevel, "infoLevel");
      // UNSET is replaced by the constructor's level; any other level is used as given, even a
      // lower one.
      if (infoLevel == InfoLevel.UNSET) {
         infoLevel = this.infoLevel;
      }

      InfoLevel level = infoLevel;
      return MapsKt.plus(MapsKt.plus(this.buildDeviceInfo(), this.buildDisplayInfo(level)), this.buildHighInfo(level));
   }

   private final Map<String, Object> buildDeviceInfo() {
      // A non-null debug override replaces Build.MODEL; manufacturer and brand always come from
      // Build.
      String deviceModel = DevicePropertiesDebugOverrider.INSTANCE.getDeviceModel();
      Pair[] pairs = new Pair[]{TuplesKt.to(KeyKt.key(Key.HARDWARE_MANUFACTURER), Build.MANUFACTURER), TuplesKt.to(KeyKt.key(Key.HARDWARE_MODEL), deviceModel == null ? Build.MODEL : deviceModel), TuplesKt.to(KeyKt.key(Key.HARDWARE_BRAND), Build.BRAND)};
      return MapsKt.mapOf(pairs);
   }

   private final Map<String, Object> buildDisplayInfo(InfoLevel infoLevel) {
      DisplayMetrics metrics;
      int density;
      // Each of the three blocks re-reads Resources and DisplayMetrics and falls back to 0 when
      // either is null, so nothing throws before initialize.
      readDensity: {
         Resources res = this.resources;
         if (res != null) {
            metrics = res.getDisplayMetrics();
            if (metrics != null) {
               density = metrics.densityDpi;
               break readDensity;
            }
         }

         density = 0;
      }

      int height;
      readHeight: {
         Resources res = this.resources;
         if (res != null) {
            metrics = res.getDisplayMetrics();
            if (metrics != null) {
               height = metrics.heightPixels;
               break readHeight;
            }
         }

         height = 0;
      }

      int width;
      readWidth: {
         Resources res = this.resources;
         if (res != null) {
            metrics = res.getDisplayMetrics();
            if (metrics != null) {
               width = metrics.widthPixels;
               break readWidth;
            }
         }

         width = 0;
      }

      // Ordinal comparison: levels declared at or after MEDIUM get screen data, earlier ones an
      // empty map.
      if (infoLevel.ordinal() >= InfoLevel.MEDIUM.ordinal()) {
         Pair[] pairs;
         // In portrait, width and height are reported as read; otherwise they are swapped, so
         // landscape metrics of width 2400 and height 1080 are reported as width 1080 and height
         // 2400.
         if (this.isPortrait(this.resources)) {
            pairs = new Pair[]{TuplesKt.to(KeyKt.key(Key.HARDWARE_DENSITY_DPI), density), TuplesKt.to(KeyKt.key(Key.HARDWARE_PIXELS_WIDTH), width), TuplesKt.to(KeyKt.key(Key.HARDWARE_PIXELS_HEIGHT), height), TuplesKt.to(KeyKt.key(Key.HARDWARE_ORIENTATION), "portrait")};
            return MapsKt.mapOf(pairs);
         } else {
            pairs = new Pair[]{TuplesKt.to(KeyKt.key(Key.HARDWARE_DENSITY_DPI), density), TuplesKt.to(KeyKt.key(Key.HARDWARE_PIXELS_WIDTH), height), TuplesKt.to(KeyKt.key(Key.HARDWARE_PIXELS_HEIGHT), width), TuplesKt.to(KeyKt.key(Key.HARDWARE_ORIENTATION), "landscape")};
            return MapsKt.mapOf(pairs);
         }
      } else {
         Map<String, Object> empty = MapsKt.emptyMap();
         return empty;
      }
   }


   private final Map<String, Object> buildHighInfo(InfoLevel infoLevel) {
      // Only levels at or after HIGH in declaration order add the raw Build identifiers; below
      // that, an empty map.
      if (infoLevel.ordinal() >= InfoLevel.HIGH.ordinal()) {
         Pair[] pairs = new Pair[]{TuplesKt.to(KeyKt.key(Key.HARDWARE_DEVICE), Build.DEVICE), TuplesKt.to(KeyKt.key(Key.HARDWARE_BOARD), Build.BOARD), TuplesKt.to(KeyKt.key(Key.HARDWARE_TYPE), Build.TYPE), TuplesKt.to(KeyKt.key(Key.HARDWARE_TAGS), Build.TAGS), TuplesKt.to(KeyKt.key(Key.HARDWARE_HOST), Build.HOST), TuplesKt.to(KeyKt.key(Key.HARDWARE_PRODUCT), Build.PRODUCT), TuplesKt.to(KeyKt.key(Key.HARDWARE_DISPLAY), Build.DISPLAY), TuplesKt.to(KeyKt.key(Key.HARDWARE_HWD), Build.HARDWARE)};
         return MapsKt.mapOf(pairs);
      } else {
         Map<String, Object> empty = MapsKt.emptyMap();
         return empty;
      }
   }

   private final boolean isPortrait(Resources resources) {
      // Null Resources count as portrait, so before initialize zeros are reported unswapped; only
      // orientation 1, Configuration's portrait value, counts, so an undefined orientation takes
      // the landscape branch.
      return resources == null ? true : resources.getConfiguration().orientation == 1;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
