/*
 * Provides extension helpers that pass ad lifecycle events to an adapter's optional load, show and
 * reward listeners, and log a warning through GoogleLogger when the listener is missing. It also
 * provides formatters that turn Google Mobile Ads errors and ResponseInfo into single-line log
 * text. Showable and Embeddable each get their own copy of the show-listener helpers. Each helper
 * makes one listener call or writes one warning, and never throws for a missing listener.
 */
package com.drabenex.xmediator.mediation.google_ads.utils

import com.drabenex.xmediator.core.domain.banner.Embeddable
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.adapters.Showable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterShowError
import com.drabenex.xmediator.core.domain.rewarded.RewardedAdapter
import com.drabenex.xmediator.mediation.google_ads.domain.entities.GoogleLoadParams
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo

/**
 * loadInfo defaults to null and is passed unchanged to onLoaded. The elvis branch runs when
 * loadListener is null, so the event is dropped with a warning instead of failing.
 */
internal fun Loadable.notifyOnLoadedOrLog(loadInfo: String? = null, logger: GoogleLogger) {
    this.loadListener?.onLoaded(loadInfo)
        ?: logger.warning { "Could not notify onLoaded. Listener not present." }
}

internal fun Loadable.notifyOnFailedToLoadOrLog(error: AdapterLoadError, logger: GoogleLogger) {
    this.loadListener?.onFailedToLoad(error)
        ?: logger.warning { "Could not notify onFailedToLoad. Listener not present." }
}

/**
 * Showable and Embeddable each expose their own showListener, so the shown, clicked, dismissed and
 * impression helpers are written once for each receiver type.
 */
internal fun Showable.notifyOnShowedOrLog(logger: GoogleLogger) {
    this.showListener?.onShowed()
        ?: logger.warning { "Could not notify onShowed. Listener not present." }
}

internal fun Embeddable.notifyOnShowedOrLog(logger: GoogleLogger) {
    this.showListener?.onShowed()
        ?: logger.warning { "Could not notify onShowed. Listener not present." }
}

/**
 * Only Showable gets a failed-to-show helper here; the error is passed through unchanged.
 */
internal fun Showable.notifyOnFailedToShowOrLog(error: AdapterShowError, logger: GoogleLogger) {
    this.showListener?.onFailedToShow(error)
        ?: logger.warning { "Could not notify onFailedToShow. Listener not present." }
}

internal fun Showable.notifyOnClickedOrLog(logger: GoogleLogger) {
    this.showListener?.onClicked()
        ?: logger.warning { "Could not notify onClicked. Listener not present." }
}

internal fun Embeddable.notifyOnClickedOrLog(logger: GoogleLogger) {
    this.showListener?.onClicked()
        ?: logger.warning { "Could not notify onClicked. Listener not present." }
}

internal fun Showable.notifyOnDismissedOrLog(logger: GoogleLogger) {
    this.showListener?.onDismissed()
        ?: logger.warning { "Could not notify onDismissed. Listener not present." }
}

internal fun Embeddable.notifyOnDismissedOrLog(logger: GoogleLogger) {
    this.showListener?.onDismissed()
        ?: logger.warning { "Could not notify onDismissed. Listener not present." }
}

/**
 * Reward events go to rewardListener, which is checked separately from showListener.
 */
internal fun RewardedAdapter.notifyOnEarnRewardOrLog(logger: GoogleLogger) {
    this.rewardListener?.onEarnReward()
        ?: logger.warning { "Could not notify onEarnReward. Listener not present." }
}

internal fun Showable.notifyOnNetworkImpressionOrLog(logger: GoogleLogger) {
    this.showListener?.onNetworkImpression()
        ?: logger.warning { "Could not notify onNetworkImpression. Listener not present." }
}

internal fun Embeddable.notifyOnNetworkImpressionOrLog(logger: GoogleLogger) {
    this.showListener?.onNetworkImpression()
        ?: logger.warning { "Could not notify onNetworkImpression. Listener not present." }
}

/**
 * Splits ResponseInfo.toString() on newlines, trims each piece and joins the pieces with no
 * separator. For example, the lines "{", "  adapter: x" and "}" become "{adapter: x}". Indentation
 * is removed, and text that spanned two lines is joined without a space.
 */
fun ResponseInfo.toSingleLineString(): String {
    return this.toString().splitToSequence('\n').map { it.trim() }.joinToString("")
}

/**
 * A null cause or responseInfo prints as the word null through the string template. The targeting
 * suffix is added only when customTargeting is non-null.
 */
fun buildAdFailedToLoadMessage(error: LoadAdError, params: GoogleLoadParams) = buildString {
    append("onAdFailedToLoad: ${error.code} ${error.message} - cause ${error.cause?.message} - domain ${error.domain} - responseInfo ${error.responseInfo?.toSingleLineString()}")
    if (params.customTargeting != null) {
        append(" - targeting ${params.customTargeting}")
    }
}

/**
 * A null responseInfo prints as "responseInfo null" instead of failing.
 */
fun buildOnAdLoadedMessage(responseInfo: ResponseInfo?) = buildString {
    append("onAdLoaded: responseInfo ${responseInfo?.toSingleLineString()}")
}

/**
 * Unlike the load-failure message, this one has no responseInfo or targeting, because it reads
 * only fields of AdError.
 */
fun buildOnAdFailedToShowFullScreenContentMessage(error: AdError) = buildString {
    append("onAdFailedToShowFullScreenContent: ${error.code} ${error.message} - cause ${error.cause?.message} - domain ${error.domain}")
}
