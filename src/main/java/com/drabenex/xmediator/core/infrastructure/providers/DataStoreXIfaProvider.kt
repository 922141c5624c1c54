/*
 * Supplies a random identifier that persists under one string key in a Preferences DataStore and
 * is created on first request; the generator can be injected so tests get fixed values.
 */
package com.drabenex.xmediator.core.infrastructure.providers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.drabenex.xmediator.core.domain.tracking.XIfaProvider
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class DataStoreXIfaProvider(
    private val dataStore: DataStore<Preferences>,
    private val uuidGenerator: UUIDGenerator = object : UUIDGenerator {
        override fun generate() = generateUuid()
    }
) : XIfaProvider {

    // Returns the stored XIFA, generating and persisting a new one when none exists yet.
    override suspend fun provide(): String {
        val xifa = dataStore.data
            .map { it[XIFA_KEY] }
        // Inside edit the key is checked again, so a value stored by a concurrent call is kept;
        // edit returns the updated preferences, where the key is always set.
        return xifa.first() ?: dataStore.edit {
            if (it[XIFA_KEY] == null) it[XIFA_KEY] = uuidGenerator.generate()
        }[XIFA_KEY]!!
    }

    interface UUIDGenerator {
        fun generate(): String
    }

    companion object {
        private fun generateUuid() =
            UUID.randomUUID().toString()
        val XIFA_KEY = stringPreferencesKey("xifa")
    }
}
