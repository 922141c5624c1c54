/*
 * Contract for registering an object, with a text description, for watching.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters;

public interface LeakDetector {
    void watch(Object watchedObject, String description);
}
