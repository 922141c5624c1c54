/*
 * Warning text logged when a banner view already has a parent.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object AlreadyAttachedMessage : () -> String {
    override fun invoke(): String = "Attempted to show already attached banner."
}
