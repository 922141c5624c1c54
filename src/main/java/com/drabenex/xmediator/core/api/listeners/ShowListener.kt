package com.drabenex.xmediator.core.api.listeners

import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.ShowError

/**
 * onClicked and onImpression have default bodies that do nothing.
 */
interface ShowListener {

    fun onShowed()

    fun onFailedToShow(showError: ShowError)

    fun onClicked() {}

    fun onDismissed()

    fun onImpression(impressionData: ImpressionData) {}
}
