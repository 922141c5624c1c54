/*
 * Per-placement pacing contract: start a timed window, then ask whether it still runs.
 */
package com.drabenex.xmediator.core.infrastructure.api.networking;

public interface PacingTimeTracker {
   void activatePacing(String placementId, long durationMs);

   boolean isPacingActive(String placementId);
}
