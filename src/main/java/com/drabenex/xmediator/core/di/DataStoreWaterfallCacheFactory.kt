/*
 * Creates a DataStoreWaterfallCache over the application's waterfall DataStore, handing it
 * DIComponent's prebid partners repository; each invocation constructs a new cache.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.datastore.DataStoreWaterfallCache

internal object DataStoreWaterfallCacheFactory : () -> DataStoreWaterfallCache {

    override fun invoke(): DataStoreWaterfallCache =
        DataStoreWaterfallCache(
            dataStore = DIComponent.application.waterfallDataStore,
            prebidPartnersRepository = DIComponent.prebidPartnersRepository
        )
}
