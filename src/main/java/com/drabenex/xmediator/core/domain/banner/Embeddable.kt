package com.drabenex.xmediator.core.domain.banner

import android.view.View
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable

/**
 * A loadable whose ad is a view placed into the app's layout rather than shown on an Activity.
 */
interface Embeddable : Loadable {
    var view: View?
    var showListener: AdapterShowListener?

    /**
     * True when the network reports its own impression, so the banner waits for it instead of
     * counting one itself.
     */
    var networkImpressionAware: Boolean
}
