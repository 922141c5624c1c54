/*
 * The contract for getting ads from a buffer by placement and ad type. start sets up the buffer
 * from a configuration, and getAdBuffered returns a waterfall result.
 */
package com.drabenex.xmediator.core.domain.buffer

import android.app.Activity
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.api.listeners.LoadListener
import com.drabenex.xmediator.core.domain.buffer.entities.BufferConfiguration
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallFailure
import com.drabenex.xmediator.core.domain.waterfall.entities.result.WaterfallLoaded
import java.lang.ref.WeakReference

interface AdBufferService {

    /**
     * Suspends until there is a result, then returns either a waterfall failure or a loaded
     * waterfall. isRetry and isBackground are false unless the caller passes them.
     */
    suspend fun getAdBuffered(
        placementId: String,
        adType: AdType,
        activity: WeakReference<Activity>,
        extras: CustomProperties,
        loadListener: LoadListener?,
        isRetry: Boolean = false,
        isBackground: Boolean = false
    ): Either<WaterfallFailure, WaterfallLoaded>

    /**
     * The activity is held through a WeakReference, so the service does not keep it alive.
     */
    fun start(isFirstLaunch: Boolean, isVideoCache: Boolean, activity: WeakReference<Activity>, configuration: BufferConfiguration)
}
