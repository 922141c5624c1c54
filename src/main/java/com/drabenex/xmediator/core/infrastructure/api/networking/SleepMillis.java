/*
 * Single-method contract that takes a millisecond count and returns nothing.
 */
package com.drabenex.xmediator.core.infrastructure.api.networking;

public interface SleepMillis {
   void invoke(long millis);
}
