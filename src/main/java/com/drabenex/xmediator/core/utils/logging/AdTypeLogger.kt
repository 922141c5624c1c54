package com.drabenex.xmediator.core.utils.logging

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType

/**
 * Logger for one ad instance. Each message goes under a category chosen from the ad type and is
 * prefixed with the instance uuid.
 */
class AdTypeLogger(private val adType: String, private val uuid: String) {

    fun log(verbosity: Level, message: () -> String) {
        // The banner, interstitial and rewarded long names select the shared markers. Any other
        // adType string becomes a marker of its own.
        val category = when (adType) {
            AdType.BANNER.longName -> Category.banner
            AdType.INTERSTITIAL.longName -> Category.interstitial
            AdType.REWARDED.longName -> Category.rewarded
            else -> Category(adType)
        }
        // The caller's message is invoked only when the logger asks for the text.
        // Example: uuid "a1" and message "loaded" give "(a1) loaded".
        val prefixed = { "($uuid) ${message()}" }
        when (verbosity) {
            Level.DEBUG -> XMediatorLogger.debug(category, prefixed)
            Level.INFO -> XMediatorLogger.info(category, prefixed)
            Level.WARN -> XMediatorLogger.warning(category, prefixed)
            Level.ERROR -> XMediatorLogger.error(category, prefixed)
        }
    }
}
