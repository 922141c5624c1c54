/*
 * Builds the fullscreen bid fetcher for a buffered placement. It passes the placement's id and ad
 * type, the application, the weak activity reference and the uuid on to DIComponent.
 */
package com.drabenex.xmediator.core.domain.buffer.utils

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import com.drabenex.xmediator.core.domain.waterfall.actions.prebid.GetBids
import java.lang.ref.WeakReference

object BidFactory {

    /**
     * The uuid is the first argument here but goes last in the DIComponent call.
     */
    internal fun createBidsDefault(
        placement: Placement,
        uuid: String,
        application: Application,
        weakReference: WeakReference<Activity>
    ): GetBids =
        DIComponent.createFullscreenBids(placement.placementId, placement.adType, application, weakReference, uuid)
}
