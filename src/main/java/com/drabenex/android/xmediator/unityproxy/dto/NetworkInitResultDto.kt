/*
 * Immutable record of whether one ad network initialized, with its name and optional error.
 */
package com.drabenex.android.xmediator.unityproxy.dto

data class NetworkInitResultDto(
    val isSuccess: Boolean,
    val name: String,
    val error: InstanceErrorDto?
)
