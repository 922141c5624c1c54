/*
 * Builds a waterfall resolver for one placement through DIComponent. A notifier service is made
 * first for the placement's id and ad type and the given uuid. It is then passed to the resolver
 * along with the application and a weak reference to the activity.
 */
package com.drabenex.xmediator.core.domain.buffer.utils

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.buffer.entities.Placement
import com.drabenex.xmediator.core.domain.waterfall.actions.ResolveWaterfallInterface
import java.lang.ref.WeakReference

object ResolveWaterfallFactory {

    internal fun createResolveWaterfall(
        placement: Placement,
        uuid: String,
        shouldLoad: Boolean,
        application: Application,
        shouldNotify: Boolean,
        weakReference: WeakReference<Activity>
    ): ResolveWaterfallInterface {

        // Made before the resolver because the resolver receives it as its notifierService.
        val notifier = DIComponent.createNotifierService(
            placementId = placement.placementId,
            adType = placement.adType,
            uuid = uuid,
        )

        // shouldLoad is passed on as test and shouldNotify as verbose.
        return DIComponent.createResolveWaterfall(
            placementId = placement.placementId,
            adType = placement.adType,
            uuid = uuid,
            test = shouldLoad,
            verbose = shouldNotify,
            application = application,
            activityWeakReference = weakReference,
            notifierService = notifier
        )
    }
}
