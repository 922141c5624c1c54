/*
 * Fills in one toolbar button with the ad inspector id, icon and content description, and sets its
 * action to open the inspector for the toolbar captured at construction. It is applied as a
 * one-argument function, and invoke just delegates to configure.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.utils;

import com.drabenex.xmediator.core.R;
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget.X3MToolbar;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AdInspectorButtonConfig extends Lambda<Unit> implements Function1<X3MToolbar.Button, Unit> {
    final X3MToolbar toolbar;

    public final void configure(final X3MToolbar.Button button) {
        Intrinsics.checkNotNullParameter(button, "button");
        button.setId(R.id.button_ad_inspector);
        button.setIcon(R.drawable.com_weldedor_drawable_ad_inspector);
        button.setContentDescription(R.string.com_weldedor_string_cd_ad_inspector);
        // The action keeps the toolbar, whose context is later used to open the inspector.
        button.setAction(new OpenAdInspectorAction(toolbar));
    }

    AdInspectorButtonConfig(final X3MToolbar toolbar) {
        super(1);
        this.toolbar = toolbar;
    }

    @Override
    public Unit invoke(final X3MToolbar.Button button) {
        configure(button);
        return Unit.INSTANCE;
    }
}
