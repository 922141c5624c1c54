package com.drabenex.xmediator.mediation.google_ads.clientbidding.cache

/**
 * A process-wide store of client-bidding results, keyed by bid id.
 */
interface GoogleAdsCache<T> {
    fun get(key: String): T?

    /**
     * True only if an entry was removed.
     */
    fun remove(key: String): Boolean

    fun save(key: String, value: T)
}
