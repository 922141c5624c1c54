/*
 * Contract for something displayed on a given Activity, with a show listener that can be read and
 * replaced.
 */
package com.drabenex.xmediator.core.domain.mediation.adapters;

import android.app.Activity;

import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterShowListener;

public interface Showable {
    AdapterShowListener getShowListener();

    void setShowListener(AdapterShowListener adapterShowListener);

    void show(Activity activity);
}
