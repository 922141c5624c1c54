/*
 * Always returns the one non-null Activity given at construction, and holds a reference to it for
 * as long as the provider lives.
 */
package com.weldedor.android.xmediator.core.domain.context;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultActivityProvider implements ActivityProvider {
    private final Activity activity;

    public DefaultActivityProvider(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    @Override
    public Activity provide() {
        return this.activity;
    }
}
