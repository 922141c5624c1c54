package com.weldedor.android.xmediator.core.domain.context;

import android.app.Activity;

/**
 * Gives the Activity that new ads are created with. May return null when none is available.
 */
public interface ActivityProvider {
    Activity provide();
}
