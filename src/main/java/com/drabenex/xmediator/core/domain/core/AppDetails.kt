/*
 * Immutable record of app, platform and SDK identity, plus adapter versions that default to empty.
 */
package com.drabenex.xmediator.core.domain.core

internal data class AppDetails(
    val appKey: String,
    val platform: String,
    val sdkVersion: String,
    val bundleId: String,
    val appVersion: String,
    val clientVersion: String?,
    val adapterVersions: Map<String, String> = emptyMap()
)
