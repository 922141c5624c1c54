/*
 * Creates the default child-directed clear processor over the local CMP enriched consent
 * repository.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.infrastructure.providers.ChildDirectedClearProcessorDefault

internal val ChildDirectedClearProcessorFactory = {
    ChildDirectedClearProcessorDefault(
        DIComponent.localCMPEnrichedConsentRepository
    )
}
