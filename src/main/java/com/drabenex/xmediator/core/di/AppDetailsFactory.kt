/*
 * Builds the AppDetails record from DIComponent values, with the platform and SDK version fixed as
 * literals.
 */
package com.drabenex.xmediator.core.di

import com.drabenex.xmediator.core.domain.core.AppDetails

/**
 * The client version is filled from DIComponent.secondaryKey, and adapterVersionsProvider must be
 * set beforehand or the !! throws.
 */
internal val AppDetailsFactory = {
    AppDetails(
        appKey = DIComponent.appKey,
        platform = "android",
        sdkVersion = "1.34.0",
        bundleId = DIComponent.bundleId,
        appVersion = DIComponent.appVersion,
        clientVersion = DIComponent.secondaryKey,
        adapterVersions = DIComponent.adapterVersionsProvider!!.adapterVersions
    )
}
