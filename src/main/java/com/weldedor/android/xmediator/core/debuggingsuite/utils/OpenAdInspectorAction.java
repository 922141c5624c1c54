/*
 * Toolbar button action that, when invoked with no arguments, opens the ad inspector through the
 * adapter path and then the reflection path, using the captured toolbar as the View.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.utils;

import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class OpenAdInspectorAction extends Lambda<Unit> implements Function0<Unit> {
    final X3MToolbar $this_addLaunchInspectorAction;

    @Override
    public Unit invoke() {
        performAction();
        return Unit.INSTANCE;
    }

    public final void performAction() {
        // Exceptions from either opening path are caught and logged inside
        // openAdInspectorWithFallback instead of reaching the caller here.
        UtilsKt.openAdInspectorWithFallback($this_addLaunchInspectorAction);
    }

    OpenAdInspectorAction(final X3MToolbar toolbar) {
        super(0);
        this.$this_addLaunchInspectorAction = toolbar;
    }
}
