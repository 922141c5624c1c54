/*
 * Creates a selected network repository kept in the application's xMediatorDataStore, the same
 * store used for remote config and test device settings.
 */
package com.drabenex.xmediator.core.di

import com.weldedor.android.xmediator.core.debuggingsuite.inapp.infrastructure.DataStoreSelectedNetworkRepository

internal val SelectedNetworkRepositoryFactory = {
    DataStoreSelectedNetworkRepository(
        DIComponent.application.xMediatorDataStore
    )
}
