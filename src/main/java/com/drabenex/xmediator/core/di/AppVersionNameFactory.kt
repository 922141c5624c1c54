package com.drabenex.xmediator.core.di

/**
 * The result is always a String and never null.
 */
internal val AppVersionNameFactory = {
    // Falls back to an empty version when the package info cannot be read
    try {
        // Flags 0 requests no optional package fields. A null versionName also becomes an empty
        // string.
        DIComponent.application.packageManager.getPackageInfo(DIComponent.bundleId, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}
