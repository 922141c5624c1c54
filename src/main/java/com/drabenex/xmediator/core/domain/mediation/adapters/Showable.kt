/*
 * An ad shown on a given Activity, with a listener for its show callbacks.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters

import android.app.Activity
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener

interface Showable {
    var showListener: AdapterShowListener?

    fun show(activity: Activity)
}
