/*
 * Keeps the remote configuration as one JSON string in a Preferences DataStore and reads single
 * entries back out of it. Reads block the calling thread until the stored snapshot arrives, then
 * parse the whole document with Gson. An entry is bound to the caller's class by turning it back
 * into JSON and parsing that JSON again. A save replaces the whole stored document, and a failed
 * read or save is logged instead of thrown.
 */
package com.drabenex.xmediator.core.infrastructure.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.domain.initialization.RemoteConfigRepository
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.google.gson.Gson
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class DataStoreRemoteConfigRepository(private val dataStore: DataStore<Preferences>) :
    RemoteConfigRepository {

    companion object {
        /**
         * Every entry shares this one key, so each read parses the full document and each save
         * overwrites it.
         */
        val REMOTE_CONFIG_KEY = stringPreferencesKey("remoteConfig")
    }

    private val gson = Gson()

    override fun <K> getConfig(key: String, classOf: Class<K>): K? {
        // first() takes the current snapshot and stops collecting; a missing key means nothing has
        // been saved yet, so the method returns null.
        val configData = runBlocking {
            dataStore.data.map { prefs ->
                prefs[REMOTE_CONFIG_KEY]
            }.first()
        } ?: return null

        return try {
            // Parsing into Map::class.java leaves entries untyped, so the entry goes back to JSON
            // and is parsed again to bind it to classOf.
            val map = gson.fromJson(configData, Map::class.java)
            val itemData = map[key]
            val itemJson = gson.toJson(itemData)
            gson.fromJson(itemJson, classOf)
        } catch (ex: Exception) {
            // Parse and binding errors end up here and give null.
            XMediatorLogger.error(Category.remoteConfig) { "An error occurred while retreiving config $key" }
            null
        }
    }

    override fun hasKey(key: String): Boolean {
        val configData = runBlocking {
            dataStore.data.map { prefs ->
                prefs[REMOTE_CONFIG_KEY]
            }.first()
        } ?: return false

        return try {
            val map = gson.fromJson(configData, Map::class.java)
            // Only top-level keys of the stored object are checked.
            return map.keys.contains(key)
        } catch (ex: Exception) {
            XMediatorLogger.error(Category.remoteConfig) { "An error occurred while retreiving config $key" }
            false
        }
    }

    override suspend fun save(value: Map<String, Any>) {
        try {
            // Replaces the earlier config rather than merging into it.
            dataStore.edit {
                it[REMOTE_CONFIG_KEY] = gson.toJson(value)
            }
        } catch (caught: Exception) {
            // The error is swallowed, so callers can't tell that the save failed.
            XMediatorLogger.error(Category.remoteConfig) { "An error occurred while saving remote config in repository" }
            XMediatorLogger.debug(Category.remoteConfig) { "exception: ${caught.message}" }
        }
    }
}

private val remoteConfigCategory = Category("REMOTE-CONFIG")

/**
 * Accessor on Category.Companion that returns the shared REMOTE-CONFIG category, built once when
 * the file loads.
 */
val Category.Companion.remoteConfig: Category
    get() = remoteConfigCategory
