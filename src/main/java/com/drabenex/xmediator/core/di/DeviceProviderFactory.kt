/*
 * Creates the default device provider from the ad identifier provider and the child-directed clear
 * processor.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.providers.DeviceProviderDefault

internal val DeviceProviderFactory = {
    DeviceProviderDefault(
        DIComponent.xIfaProvider,
        DIComponent.childDirectedClearProcessor
    )
}
