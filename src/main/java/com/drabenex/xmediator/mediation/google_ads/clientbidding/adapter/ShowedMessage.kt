/*
 * Log text for full-screen content being shown, built on invocation.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object ShowedMessage : () -> String {
    override fun invoke(): String = "onAdShowedFullScreenContent"
}
