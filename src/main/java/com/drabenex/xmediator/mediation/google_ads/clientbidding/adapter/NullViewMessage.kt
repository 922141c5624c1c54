/*
 * Error text logged when the banner biddable ad has no view.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object NullViewMessage : () -> String {
    override fun invoke(): String = "Banner biddable ad view is null."
}
