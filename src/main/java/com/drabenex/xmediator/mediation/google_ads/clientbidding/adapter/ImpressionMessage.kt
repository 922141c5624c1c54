package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

/**
 * Lazy debug text logged when the SDK records an impression.
 */
internal object ImpressionMessage : () -> String {
    override fun invoke(): String = "onAdImpression"
}
