/*
 * Log text for an ad click, built only when the logger invokes it.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object ClickedMessage : () -> String {
    override fun invoke(): String = "onAdClicked"
}
