package com.drabenex.xmediator.mediation.unity.utils

import java.util.concurrent.ConcurrentHashMap

/**
 * Placements claimed by an adapter instance, shared by all threads. isSameInstance compares by
 * identity, so only the instance that made a claim is recognised as its holder.
 */
class PlacementsInUse<T : Any> {

    private val placements = ConcurrentHashMap<String, T>()

    fun isInUse(placementId: String): Boolean = placements.containsKey(placementId)

    fun add(placementId: String, instance: T) {
        placements[placementId] = instance
    }

    fun remove(placementId: String) {
        placements.remove(placementId)
    }

    fun isSameInstance(placementId: String, instance: T): Boolean = placements[placementId] === instance
}
