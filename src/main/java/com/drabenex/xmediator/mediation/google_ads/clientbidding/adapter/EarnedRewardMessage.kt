/*
 * Log text for the user earning a reward, built on invocation.
 */
package com.drabenex.xmediator.mediation.google_ads.clientbidding.adapter

internal object EarnedRewardMessage : () -> String {
    override fun invoke(): String = "onUserEarnedReward"
}
