/*
 * Says whether failed loads are retried and, if so, with which initial delay, multiplier and
 * maximum delay; banners and fullscreen ads get different defaults.
 */
package com.drabenex.xmediator.core.domain.core

sealed interface RetryLoadConfiguration {
    object Disabled : RetryLoadConfiguration
    data class Enabled(val initialDelay: Int, val multiplier: Float, val maxDelay: Int) : RetryLoadConfiguration

    companion object {
        fun bannerDefault() = Enabled(5000, 2.0f, 120000)
        fun fullscreenAdsDefault() = Enabled(2000, 2.0f, 120000)
    }
}
