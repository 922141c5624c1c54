package com.drabenex.xmediator.healthcheck.domain

/**
 * A tracker that also forwards properties to the host's crash reporters.
 */
interface ExternalTracker : Tracker {
    fun addExternalProperty(externalProperty: ExternalProperty)
}
