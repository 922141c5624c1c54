/*
 * Builds error log text for a failed full-screen show from the captured AdError, only when the
 * logger invokes it.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

import com.drabenex.xmediator.mediation.google_ads.utils.buildOnAdFailedToShowFullScreenContentMessage
import com.google.android.gms.ads.AdError

internal class FailedToShowMessage(private val adError: AdError) : () -> String {
    override fun invoke(): String = buildOnAdFailedToShowFullScreenContentMessage(adError)
}
