/*
 * Error text logged when the interstitial biddable ad is not ready.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object NotReadyMessage : () -> String {
    override fun invoke(): String = "Interstitial biddable ad view is not ready."
}
