/*
 * Pauses and resumes a banner from two signals: process visibility and whether the banner's view
 * is shown. initialize launches the collection inside coroutineScope, and the visibility flow ends
 * only on cancellation, so the call suspends until its caller is cancelled.
 */
package com.drabenex.xmediator.core.domain.banner

import com.drabenex.xmediator.core.api.Banner
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BannerLifecycleHandler(
    private val appVisibilityState: AppVisibilityState = AppVisibilityState()
) {

    suspend fun initialize(banner: Banner) {
        coroutineScope {
            // The banner runs only while the app is in foreground and the banner is on screen
            combine(
                appVisibilityState.appVisibilityFlow,
                banner.viewable!!.beingShownFlow
            ) { appVisibility, viewVisibility ->
                appVisibility == AppVisibility.Foreground && viewVisibility == ViewVisibility.Shown
            }
                .distinctUntilChanged()
                .onEach { shouldBeResumed ->
                    if (shouldBeResumed)
                        // combine emits only after both flows have produced a value, so neither
                        // resume nor pause runs before that.
                        banner.resume()
                    else
                        banner.pause()
                }
                .launchIn(this)
        }
    }
}
