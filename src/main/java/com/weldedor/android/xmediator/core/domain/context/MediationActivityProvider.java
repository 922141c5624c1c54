package com.weldedor.android.xmediator.core.domain.context;

import android.app.Activity;

/**
 * Returns the MediationActivity created by MediationActivity.createAndWait, or null while none has
 * been created.
 */
public final class MediationActivityProvider implements ActivityProvider {
    @Override
    public Activity provide() {
        return MediationActivity.Companion.getInstance();
    }
}
