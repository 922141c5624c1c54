/*
 * Assembles the initialization repository from DIComponent's initialization API, a logger
 * repository and the prebid partners repository, gathering each into a local before passing them
 * by name.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.api.InitializationApi
import com.drabenex.xmediator.core.infrastructure.repositories.InitializationRepositoryDefault
import com.drabenex.xmediator.core.infrastructure.repositories.SharedPreferencesLoggerRepository

internal object InitializationRepositoryDefaultFactory : () -> InitializationRepositoryDefault {

    override fun invoke(): InitializationRepositoryDefault {
        val api: InitializationApi = DIComponent.initializationApi
        // Unlike the other two dependencies, the logger is not taken from DIComponent but built
        // anew over the application on each call.
        val logger = SharedPreferencesLoggerRepository(DIComponent.application)
        val prebidPartnersRepository = DIComponent.prebidPartnersRepository
        return InitializationRepositoryDefault(
            api = api,
            loggerRepository = logger,
            prebidPartnersRepository = prebidPartnersRepository
        )
    }
}
