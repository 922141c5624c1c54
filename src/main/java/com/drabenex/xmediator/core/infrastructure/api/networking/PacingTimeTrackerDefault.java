package com.drabenex.xmediator.core.infrastructure.api.networking;

import java.util.concurrent.ConcurrentHashMap;

import w6.a_2;

import x6.g_2;
import x6.l_2;

public final class PacingTimeTrackerDefault implements PacingTimeTracker {
   private final a_2<Long> currentTime;
   private final ConcurrentHashMap<String, Pacing> placementPacings;

   public PacingTimeTrackerDefault(ConcurrentHashMap<String, Pacing> placementIds, a_2<Long> currentTime) {
      l_2.f(placementIds, "placementIds");
      l_2.f(currentTime, "currentTime");
      this.currentTime = currentTime;
      this.placementPacings = placementIds;
   }

   /**
    * Mask bit 1 swaps in a new empty map and bit 2 swaps in SystemClock; when a bit is set, the
    * matching argument is ignored.
    */
   public PacingTimeTrackerDefault(ConcurrentHashMap placementIds, a_2 currentTime, int mask, g_2 marker) {
      this((mask & 1) != 0 ? new ConcurrentHashMap() : placementIds, (mask & 2) != 0 ? SystemClock.INSTANCE : currentTime);
   }

   public PacingTimeTrackerDefault() {
      // Mask 3 sets both bits, giving a fresh map and the system clock.
      this(null, null, 3, null);
   }

   @Override
   public void activatePacing(String placementId, long durationMs) {
      l_2.f(placementId, "placementId");
      // A running window is never extended or shortened; a new one starts only once it has
      // expired. For example, now 1000 and duration 500 gives end 1500.
      if (!this.isPacingActive(placementId)) {
         long endTimestamp = ((Number)this.currentTime.invoke()).longValue() + durationMs;
         this.placementPacings.put(placementId, Pacing.box_impl(Pacing.constructor_impl(endTimestamp)));
      }
   }

   @Override
   public boolean isPacingActive(String placementId) {
      l_2.f(placementId, "placementId");
      Pacing pacing = this.placementPacings.get(placementId);
      boolean active;
      if (pacing != null) {
         // Expired entries stay in the map because nothing here removes them; they just read as
         // inactive.
         active = Pacing.isActive_impl(pacing.unbox_impl(), ((Number)this.currentTime.invoke()).longValue());
      } else {
         active = false;
      }

      return active;
   }
}
