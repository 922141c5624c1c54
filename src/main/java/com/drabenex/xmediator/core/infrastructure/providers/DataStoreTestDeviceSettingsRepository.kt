/*
 * Keeps two boolean test-device flags in a Preferences DataStore. Each getter reads a single
 * snapshot with first(), and save writes both flags together.
 */
package com.drabenex.xmediator.core.infrastructure.providers

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettings
import com.drabenex.xmediator.core.domain.tracking.TestDeviceSettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class DataStoreTestDeviceSettingsRepository(
    private val dataStore: DataStore<Preferences>
) : TestDeviceSettingsRepository {
    override suspend fun areLocalLogsEnabled(): Boolean {
        return dataStore.data
            .map { preferences -> preferences[enableLocalLogsKey] }
            .first() == true
    }

    override suspend fun isTestDevice(): Boolean {
        return dataStore.data
            .map { preferences -> preferences[isTestDeviceKey] }
            .first() == true
    }

    override suspend fun save(settings: TestDeviceSettings) {
        // Setting both keys in one edit transaction means a reader never sees only one of them
        // updated.
        dataStore.edit { prefs ->
            prefs[isTestDeviceKey] = settings.isTestDevice
            prefs[enableLocalLogsKey] = settings.enableLocalLogs
        }
    }

    companion object {
        private val enableLocalLogsKey = booleanPreferencesKey("enable_local_logs")
        private val isTestDeviceKey = booleanPreferencesKey("is_test_device")
    }
}
