/*
 * Holds show timing and outcome; close time and error default to null.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import com.drabenex.xmediator.core.api.entities.ShowError

data class ShowDetails(
    val timeToShow: Long,
    val timeToClose: Long? = null,
    val showError: ShowError? = null,
)
