/*
 * Fetches an ad for one placement and ad type from AdBufferService and wraps it as a ShowableAd.
 * The constructor fixes the placement, the activity reference and the preferCached and
 * forceRefresh flags. Each invoke forwards them together with that call's custom properties and
 * listener, so the flags stay the same across calls on one instance.
 */
package com.drabenex.xmediator.core.domain.fullscreen

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.buffer.AdBufferService
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.core.error
import com.drabenex.xmediator.core.domain.core.success
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure
import java.lang.ref.WeakReference

class ResolveShowableAd(
    private val placementId: String,
    private val adType: AdType,
    private val activityWeakReference: WeakReference<Activity>,
    private val preferCached: Boolean = false,
    private val forceRefresh: Boolean = false,
    private val adBufferService: AdBufferService
) {
    /**
     * A buffer error passes through unchanged as the WaterfallFailure, and only a success gets
     * wrapped, in a ShowableAd around the buffered value.
     */
    internal suspend operator fun invoke(
        properties: CustomProperties,
        listener: LoadListener?
    ): Either<WaterfallFailure, ShowableAd> =
        when (val result = adBufferService.getAdBuffered(
            placementId,
            adType,
            activityWeakReference,
            properties,
            listener,
            preferCached,
            forceRefresh
        )) {
            is Either.Error -> error(result.error)
            is Either.Success -> success(ShowableAd(result.value))
        }
}
