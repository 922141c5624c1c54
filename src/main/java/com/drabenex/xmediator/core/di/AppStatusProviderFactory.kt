/*
 * Creates the default app status provider on top of the stats repository.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.providers.AppStatusProviderDefault

internal val AppStatusProviderFactory = {
    AppStatusProviderDefault(
        DIComponent.statsRepositoryDefault
    )
}
