/*
 * Tracks a pacing window for each placement id in a concurrent map, storing each window as an end
 * timestamp read from an injectable clock. activatePacing records the current time plus the
 * duration, but only when no window for that placement is active. isPacingActive compares the
 * stored end with a fresh clock reading.
 */
package com.drabenex.xmediator.core.infrastructure.api.networking;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PacingTimeTrackerDefault implements PacingTimeTracker {
   private final Function0<Long> currentTime;
   private final ConcurrentHashMap<String, Pacing> placementPacings;

   public PacingTimeTrackerDefault(ConcurrentHashMap<String, Pacing> placementIds, Function0<Long> currentTime) {
      Intrinsics.checkNotNullParameter(placementIds, "placementIds");
      Intrinsics.checkNotNullParameter(currentTime, "currentTime");
      this.currentTime = currentTime;
      this.placementPacings = placementIds;
   }

   /**
    * Default-argument bridge. Mask bit 1 substitutes a new empty map and bit 2 substitutes
    * SystemClock, so the no-arg constructor passes 3 to take both defaults.
    */
   public PacingTimeTrackerDefault(ConcurrentHashMap placementIds, Function0 currentTime, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? new ConcurrentHashMap() : placementIds, (mask & 2) != 0 ? SystemClock.INSTANCE : currentTime);
   }

   public PacingTimeTrackerDefault() {
      this(null, null, 3, null);
   }

   @Override
   public void activatePacing(String placementId, long durationMs) {
      Intrinsics.checkNotNullParameter(placementId, "placementId");
      // An active window is neither extended nor reset. For example, with end 5000, a call at 4000
      // for 2000 ms leaves the end at 5000. After expiry the old entry is overwritten.
      if (!this.isPacingActive(placementId)) {
         long endTimestamp = ((Number)this.currentTime.invoke()).longValue() + durationMs;
         this.placementPacings.put(placementId, Pacing.box_impl(Pacing.constructor_impl(endTimestamp)));
      }
   }

   @Override
   public boolean isPacingActive(String placementId) {
      Intrinsics.checkNotNullParameter(placementId, "placementId");
      Pacing pacing = this.placementPacings.get(placementId);
      boolean active;
      if (pacing != null) {
         active = Pacing.isActive_impl(pacing.unbox_impl(), ((Number)this.currentTime.invoke()).longValue());
      } else {
         // A placement that was never activated counts as not paced.
         active = false;
      }

      return active;
   }
}
