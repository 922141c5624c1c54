/*
 * Creates a remote config repository that stores its data in the application's xMediatorDataStore.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.datastore.DataStoreRemoteConfigRepository

internal val RemoteConfigRepositoryFactory = {
    DataStoreRemoteConfigRepository(DIComponent.application.xMediatorDataStore)
}
