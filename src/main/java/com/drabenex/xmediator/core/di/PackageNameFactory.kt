/*
 * Returns the application's package name, read each time the lambda runs.
 */
package com.drabenex.xmediator.core.di

internal val PackageNameFactory = {
    DIComponent.application.packageName
}
