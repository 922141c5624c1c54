/*
 * The outcomes a banner can report while it is shown. Only FailedToShow carries data, the
 * adapter's error, so the other outcomes are singletons.
 */
package com.drabenex.xmediator.core.domain.banner.states

import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError

sealed class ShowAction {

    object Impression : ShowAction()

    data class FailedToShow(val adapterShowError: AdapterShowError) : ShowAction()

    object Showed : ShowAction()

    object Clicked : ShowAction()

    object Dismissed : ShowAction()
}
