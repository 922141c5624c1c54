/*
 * Binds one Banner to a placement id. It forwards the banner's impression, load and click events
 * to the shared notifier, tagged with that id. Load failures are received but not passed on.
 */
package com.weldedor.android.xmediator.core.banner

import android.view.View
import com.drabenex.xmediator.core.api.Banner
import com.drabenex.xmediator.core.api.entities.ImpressionData
import com.drabenex.xmediator.core.api.entities.LoadError
import com.drabenex.xmediator.core.api.entities.LoadResult

class BannerWrapper(private val eventNotifier: BannerEventNotifier, private val placementId: String, private val banner: Banner) {

    init {
        // Setting this replaces any listener already on the banner, so events for this banner
        // reach only this wrapper.
        banner.listener = object : Banner.Listener {
            override fun onImpression(impressionData: ImpressionData) {
                eventNotifier.onImpression(placementId, impressionData)
            }

            override fun onLoaded(loadResult: LoadResult) {
                eventNotifier.onLoaded(placementId, loadResult)
            }

            override fun onClicked() {
                eventNotifier.onClicked(placementId)
            }

            override fun onFailedToLoad(loadError: LoadError, result: LoadResult?) {
            }

        }
    }

    fun getView(): View = banner.view

    fun load() {
        // The outcome arrives later through the listener set in init, not as a return value.
        banner.load()
    }
}
