/*
 * Holds one network's id, name and selection flag for display.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

data class NetworkUI(
    val id: String,
    val name: String,
    val isSelected: Boolean = false
)
