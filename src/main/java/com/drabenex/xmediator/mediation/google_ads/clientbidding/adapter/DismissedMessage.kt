/*
 * Log text for full-screen content being dismissed, built on invocation.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object DismissedMessage : () -> String {
    override fun invoke(): String = "onAdDismissedFullScreenContent"
}
