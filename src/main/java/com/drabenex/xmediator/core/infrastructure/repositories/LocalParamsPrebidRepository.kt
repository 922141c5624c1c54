/*
 * Holds local parameter maps in a process-wide concurrent map under random UUID keys. store hands
 * out the key, and getAndForget returns the stored map once.
 */
package com.drabenex.xmediator.core.infrastructure.repositories

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

internal object LocalParamsPrebidRepository {

    const val LOCAL_PARAMS_ID_KEY: String = "local_params_id";
    private val storage: ConcurrentHashMap<String, Map<String, Any?>> = ConcurrentHashMap()

    /**
     * An unknown key yields just extraData. On a key clash extraData wins, because map plus keeps
     * the right-hand entries. The entry is then removed, so a second call with the same key finds
     * nothing stored.
     */
    fun getAndForget(key: String, extraData: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        val localParams: Map<String, Any?> = storage[key] ?: emptyMap()
        val localParamsMixedWithExtraData: Map<String, Any?> = localParams + extraData
        storage.remove(key)
        return localParamsMixedWithExtraData
    }

    /**
     * The returned map holds the id under LOCAL_PARAMS_ID_KEY, and that id is the key getAndForget
     * expects.
     */
    fun store(value: Map<String, Any?>): Map<String, String> {
        val id = generateId()
        storage[id] = value
        return mapOf(LOCAL_PARAMS_ID_KEY to id)

    }

    private fun generateId(): String = UUID.randomUUID().toString()

}
