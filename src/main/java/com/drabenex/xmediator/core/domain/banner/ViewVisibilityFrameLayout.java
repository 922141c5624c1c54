/*
 * Tracks whether this frame layout is both attached to a window and shown, and publishes the
 * result as Shown or Hidden through a state flow. Attaching, detaching, visibility changes and
 * setting a hierarchy listener each recompute the value and push it into the flow, so observers of
 * getBeingShownFlow see each change. visibilityFor answers from the flow's current value and logs
 * a warning on every call. The one- and two-argument constructors lead to the three-argument one,
 * which seeds the flow.
 */
package com.drabenex.xmediator.core.domain.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ViewVisibilityFrameLayout extends FrameLayout implements Viewable {
    /**
     * Changed only by the attach and detach callbacks and read by getViewVisibility.
     */
    private boolean attached;
    private final MutableStateFlow<ViewVisibility> visibilityState;

    /**
     * Read-only view of visibilityState given to callers, so only this class can change the value.
     */
    private final StateFlow<ViewVisibility> beingShownFlow;

    /**
     * Bit 2 of mask replaces attrs with null and bit 4 replaces defStyle with 0, e.g. mask = 6 sets
     * both, so the one-argument constructor ends up with (context, null, 0).
     */
    public ViewVisibilityFrameLayout(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    /**
     * Both conditions must hold: for example, an attached view whose ancestor is GONE has
     * isShown() false, so the result is Hidden.
     */
    private final ViewVisibility getViewVisibility() {
        return attached && isShown()
                ? ViewVisibility.Shown
                : ViewVisibility.Hidden;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag must change before updateVisibility, otherwise the published value would still
        // reflect the old attachment.
        this.attached = true;
        updateVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        updateVisibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        super.onVisibilityChanged(changedView, visibility);
        updateVisibility();
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        super.setOnHierarchyChangeListener(listener);
        updateVisibility();
    }

    @Override
    public StateFlow<ViewVisibility> getBeingShownFlow() {
        return beingShownFlow;
    }

    @Override
    public BannerVisibility visibilityFor(VisibleArea area) {
        Intrinsics.checkNotNullParameter(area, "area");
        XMediatorLogger.INSTANCE.warning_brL6HTI("BANNER",
                OldImplementationWarning.INSTANCE);
        // The area argument is ignored; only the flow's current Shown or Hidden value decides the
        // answer.
        return getBeingShownFlow().getValue() == ViewVisibility.Shown
                ? BannerVisibility.Visible.INSTANCE
                : BannerVisibility.Hidden.INSTANCE;
    }

    public ViewVisibilityFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkNotNullParameter(context, "context");
        // attached is still false at this point, so the flow always starts as Hidden until the
        // view is attached.
        this.visibilityState = StateFlowKt.MutableStateFlow(getViewVisibility());
        this.beingShownFlow = FlowKt.asStateFlow(this.visibilityState);
    }

    public ViewVisibilityFrameLayout(Context context) {
        this(context, null, 0, 6, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public ViewVisibilityFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    private final void updateVisibility() {
        // A StateFlow ignores a value equal to its current one, so repeated callbacks with no real
        // change emit nothing.
        this.visibilityState.setValue(getViewVisibility());
    }
}
