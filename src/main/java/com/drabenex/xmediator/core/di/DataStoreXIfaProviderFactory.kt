/*
 * Creates a DataStoreXIfaProvider backed by the application's xMediatorDataStore, a different
 * store from the waterfall cache's.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.providers.DataStoreXIfaProvider

internal object DataStoreXIfaProviderFactory : () -> DataStoreXIfaProvider {

    override fun invoke(): DataStoreXIfaProvider {
        return DataStoreXIfaProvider(
            dataStore = DIComponent.application.xMediatorDataStore,
        )
    }
}
