/*
 * Creates a test device settings repository that stores its data in the application's
 * xMediatorDataStore.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.providers.DataStoreTestDeviceSettingsRepository

internal val TestDeviceSettingsRepositoryFactory = {
    DataStoreTestDeviceSettingsRepository(DIComponent.application.xMediatorDataStore)
}
