/*
 * Chooses which Activity to hand out. When the mediation-activity toggle is on, it asks the
 * mediation provider and falls back to the default provider on null; otherwise it uses the default
 * provider directly. The toggle is read on every provide call.
 */
package com.weldedor.android.xmediator.core.domain.context;

import android.app.Activity;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleableActivityProvider implements ActivityProvider {
    private final MediationActivityProvider mediationActivityProvider;
    private DefaultActivityProvider defaultActivityProvider;
    
    public ToggleableActivityProvider(final MediationActivityProvider mediationActivityProvider, final DefaultActivityProvider defaultActivityProvider) {
        Intrinsics.checkNotNullParameter(mediationActivityProvider, "mediationActivityProvider");
        this.mediationActivityProvider = mediationActivityProvider;
        this.defaultActivityProvider = defaultActivityProvider;
    }

    @Override
    public Activity provide() {
        Activity activity;
        if (this.isMediationActivityEnabled()) {
            activity = this.mediationActivityProvider.provide();
            if (activity == null) {
                final DefaultActivityProvider defaultActivityProvider = this.defaultActivityProvider;
                // After removeDefaultActivity, any path that reaches the default provider throws
                // NullPointerException here instead of returning null.
                Intrinsics.checkNotNull(defaultActivityProvider);
                activity = defaultActivityProvider.provide();
            }
        } else {
            final DefaultActivityProvider defaultActivityProvider = this.defaultActivityProvider;
            Intrinsics.checkNotNull(defaultActivityProvider);
            activity = defaultActivityProvider.provide();
        }
        return activity;
    }

    private final boolean isMediationActivityEnabled() {
        return XMediatorToggles.INSTANCE.getUseMediationActivity$com_drabenex_android_xmediator_core();
    }
    
    public final void removeDefaultActivity$com_drabenex_android_xmediator_core() {
        // After this only the mediation provider can supply an Activity, and nothing here restores
        // the default one.
        this.defaultActivityProvider = null;
    }
}
