package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain

/**
 * State of the SDK initialization as seen by the debugging suite.
 */
sealed class InitializationStatus {
    object NotInitialized : InitializationStatus()
    object Initializing : InitializationStatus()
    object Success : InitializationStatus()
    object Failed : InitializationStatus()
}
