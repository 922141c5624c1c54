/*
 * Wraps the notifier API in the default notifier repository implementation.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.repositories.NotifierRepositoryDefault

internal val NotifierRepositoryFactory = {
    NotifierRepositoryDefault(
        DIComponent.notifierApi
    )
}
