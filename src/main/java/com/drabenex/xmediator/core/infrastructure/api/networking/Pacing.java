/*
 * Wraps a single end timestamp as a value object. The static _impl helpers work on the raw long,
 * so callers can compare, hash, print and test activity without allocating. box_impl and
 * unbox_impl convert between the long and the object form, and constructor_impl passes the value
 * through unchanged.
 */
package com.drabenex.xmediator.core.infrastructure.api.networking;

public final class Pacing {
   private final long endTimestamp;

   private Pacing(long endTimestamp) {
      this.endTimestamp = endTimestamp;
   }

   public static final Pacing box_impl(long endTimestamp) {
      return new Pacing(endTimestamp);
   }

   public static long constructor_impl(long endTimestamp) {
      return endTimestamp;
   }

   /**
    * Equal only to another Pacing with the same timestamp; a Long holding the same number is not
    * equal.
    */
   public static boolean equals_impl(long endTimestamp, Object other) {
      if (other instanceof Pacing) {
         long otherTimestamp = ((Pacing)other).unbox_impl();
         if (endTimestamp == otherTimestamp) {
            return true;
         }
         return false;
      } else {
         return false;
      }
   }

   public static final boolean equals_impl0(long first, long second) {
      boolean equal;
      if (first == second) {
         equal = true;
      } else {
         equal = false;
      }

      return equal;
   }

   public static int hashCode_impl(long endTimestamp) {
      return Long.hashCode(endTimestamp);
   }

   // Pacing stays active while the current time is before its end timestamp.
   public static final boolean isActive_impl(long endTimestamp, long now) {
      boolean active;
      // The comparison is strict: with end 1000, now 999 is active and now 1000 is not, so a
      // zero-duration window is never active.
      if (now < endTimestamp) {
         active = true;
      } else {
         active = false;
      }

      return active;
   }

   public static String toString_impl(long endTimestamp) {
      return "Pacing(endTimestamp=" + endTimestamp + ")";
   }

   @Override
   public boolean equals(Object other) {
      return equals_impl(this.endTimestamp, other);
   }

   public final long getEndTimestamp() {
      return this.endTimestamp;
   }

   @Override
   public int hashCode() {
      return hashCode_impl(this.endTimestamp);
   }

   @Override
   public String toString() {
      return toString_impl(this.endTimestamp);
   }

   public final long unbox_impl() {
      return this.endTimestamp;
   }
}
