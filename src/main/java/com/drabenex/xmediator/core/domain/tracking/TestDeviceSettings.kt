/*
 * Holds whether this is a test device and whether local logs are enabled.
 */
package com.drabenex.xmediator.core.domain.tracking

data class TestDeviceSettings(
    val isTestDevice: Boolean,
    val enableLocalLogs: Boolean
)
