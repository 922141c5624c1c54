/*
 * Produces an ImpressionTracker for a given uuid string; DefaultImpressionTrackerFactory is one
 * implementation.
 */
package com.drabenex.xmediator.core.domain.banner;

public interface ImpressionTrackerFactory {
    ImpressionTracker create(String uuid);
}
