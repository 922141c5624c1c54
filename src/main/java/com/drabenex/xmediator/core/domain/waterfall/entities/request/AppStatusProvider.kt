package com.drabenex.xmediator.core.domain.waterfall.entities.request

/**
 * Reads the app's current status (visibility, memory, ready partners, crash totals) for requests.
 */
interface AppStatusProvider {
    fun get(): AppStatus
}
