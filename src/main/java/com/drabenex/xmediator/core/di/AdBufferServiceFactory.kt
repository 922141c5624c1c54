/*
 * Builds the default ad buffer service from the shared coroutine dispatchers and the application
 * context held by DIComponent.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.buffer.AdBufferServiceDefault

internal val AdBufferServiceFactory = {
    AdBufferServiceDefault(
        DIComponent.coroutineDispatchers,
        DIComponent.application
    )
}
