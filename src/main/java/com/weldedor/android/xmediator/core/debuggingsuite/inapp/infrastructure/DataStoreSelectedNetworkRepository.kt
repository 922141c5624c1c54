package com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain.SelectedNetworkRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * DataStore-backed implementation that persists the selected network's name.
 *
 * Errors are not captured here; edit/read failures are propagated to callers.
 */
class DataStoreSelectedNetworkRepository(
    private val dataStore: DataStore<Preferences>
): SelectedNetworkRepository {

    override suspend fun readNetworkName(): String? {
        // Takes the current value once instead of subscribing to later changes.
        return readNetworkNameAsFlow().first()
    }

    /**
     * Flow of the stored network name; emits null when no network is selected.
     */
    override suspend fun readNetworkNameAsFlow(): Flow<String?> {
        return dataStore.data.map { preferences ->
            preferences[selectedNetworkNameKey]
        }
    }

    override suspend fun clearSelectedNetwork(){
        // Removing the key makes the flow emit null.
        dataStore.edit { it.remove(selectedNetworkNameKey)}
    }

    override suspend fun update(successful: NetworkStatus.Successful) {
        // Only the name is stored, overwriting any earlier selection; other fields of the status
        // are not kept.
        dataStore.edit { prefs -> prefs[selectedNetworkNameKey] = successful.name }
    }

    private companion object {
        /**
         * This key string is what is stored on disk, so renaming it orphans any previously saved
         * selection.
         */
        val selectedNetworkNameKey = stringPreferencesKey("selected_network_name")
    }
}
