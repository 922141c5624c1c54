/*
 * Banner host layout that reports two kinds of visibility. Attach, detach, visibility changes and
 * listener changes all push a Shown or Hidden value into a state flow that observers read through
 * getBeingShownFlow. Separately, visibilityFor inspects the view nested two levels inside, the
 * first child of the first child. It decides whether that view is hidden, obstructed or visible
 * for a required area, first checking its clipped on-screen rectangle and then checking the views
 * that come later in child order at each level up the hierarchy. The three Rect fields are scratch
 * space reused by every check.
 */
package com.drabenex.xmediator.core.domain.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import kotlin.NoWhenBranchMatchedException;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

public final class BannerView extends FrameLayout implements Viewable {

    /**
     * Set only by the attach and detach callbacks, and false until the first attach.
     */
    private boolean attached;
    private final MutableStateFlow<ViewVisibility> visibilityState;
    private final StateFlow<ViewVisibility> beingShown;
    /**
     * Holds the inspected view's on-screen rectangle for the whole obstruction walk, including the
     * recursive calls on ancestors.
     */
    private final Rect visibleRect;
    private final Rect childVisibleRect;
    private final Rect intersectionRect;
    /**
     * Records the most recent obstructing sibling; it is overwritten on each detection and left
     * unchanged when the banner is found visible.
     */
    private final ObstructingViewInfo obstructingViewInfo = new ObstructingViewInfo();

    public final ObstructingViewInfo getObstructingViewInfo()
    {
        return this.obstructingViewInfo;
    }

    /**
     * Shown needs both attachment and isShown, which in turn needs this view and all its ancestors
     * to be VISIBLE.
     */
    private final ViewVisibility getViewVisibility() {
        if (this.attached) {
            if (this.isShown()) {
                return ViewVisibility.Shown;
            }
        }

        return ViewVisibility.Hidden;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        this.updateVisibility();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        this.updateVisibility();
    }

    @Override
    protected void onVisibilityChanged(final View changedView, final int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        super.onVisibilityChanged(changedView, visibility);
        this.updateVisibility();
    }

    @Override
    public void setOnHierarchyChangeListener(final OnHierarchyChangeListener listener) {
        super.setOnHierarchyChangeListener(listener);
        // Setting a hierarchy change listener also refreshes the published visibility.
        this.updateVisibility();
    }

    private void updateVisibility() {
        this.visibilityState.setValue(this.getViewVisibility());
    }

    @Override
    public BannerVisibility visibilityFor(final VisibleArea area) {
        Intrinsics.checkNotNullParameter(area, "area");
        // Hidden here covers the whole banner being detached or not shown, before any child is
        // looked at.
        if (this.getViewVisibility() == ViewVisibility.Hidden) {
            return BannerVisibility.Hidden.INSTANCE;
        } else {
            final View container = this.getChildAt(0);
            // If the first child is not a ViewGroup or is missing, null is passed on and the
            // result is Hidden.
            return this.computeVisibility(container instanceof ViewGroup ? ((ViewGroup)container).getChildAt(0) : null, area);
        }
    }

    private BannerVisibility computeVisibility(final View view, final VisibleArea area) {
        // A missing, non-VISIBLE or parentless view counts as Hidden rather than Obstructed.
        if (view != null && view.getVisibility() == View.VISIBLE && view.getParent() != null) {
            // getGlobalVisibleRect returns false when no part of the view is on screen, and that
            // case is reported as Obstructed.
            if (!view.getGlobalVisibleRect(this.visibleRect)) {
                return BannerVisibility.Obstructed.INSTANCE;
            } else {
                final long area2;
                if (area instanceof VisibleArea.Percentage) {
                    // Percentage scales the view's full area: for a 320 by 50 pixel view and a
                    // value of 0.5, the required area is 16000 times 0.5, which rounds to 8000.
                    area2 = MathKt.roundToLong(viewArea(view) * ((VisibleArea.Percentage)area).getValue());
                } else {
                    if (!(area instanceof VisibleArea.Points)) {
                        throw new NoWhenBranchMatchedException();
                    }

                    // Points uses the value directly as the required pixel count.
                    area2 = ((VisibleArea.Points)area).getValue();
                }

                // The clipped on-screen area alone must reach the required area before any
                // siblings are considered.
                if (this.rectArea(this.visibleRect) < area2) {
                    return BannerVisibility.Obstructed.INSTANCE;
                } else {
                    return this.hasObstructingView(view, area2) ? BannerVisibility.Obstructed.INSTANCE : BannerVisibility.Visible.INSTANCE;
                }
            }
        } else {
            return BannerVisibility.Hidden.INSTANCE;
        }
    }

    // Checks the siblings drawn above the view, then repeats the check one level up the hierarchy
    private boolean hasObstructingView(final View bannerView, final long areaToBeVisible) {
        // A parent that is not a View, such as the root of the window, ends the walk with false.
        ViewParent viewParent = bannerView.getParent();
        View parent = viewParent instanceof View ? (View)viewParent : null;

        if (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup)parent;
            // Only children after the view in its parent's order are checked, starting just past
            // the view's own index.
            int currentIndex = parentViewGroup.indexOfChild(bannerView) + 1;
            int obstructionLevel = parentViewGroup.getChildCount();

            while (currentIndex < obstructionLevel) {
                View sibling = parentViewGroup.getChildAt(currentIndex++);
                // Each sibling is measured on its own. With a visible area of 16000 and 8000
                // required, a sibling covering 9000 leaves 7000 and marks the banner obstructed,
                // while one covering 6000 leaves 10000 and the loop moves on.
                if (sibling.getGlobalVisibleRect(this.childVisibleRect) && sibling.isShown() && this.intersectionRect.setIntersect(this.visibleRect, this.childVisibleRect) && this.rectArea(this.visibleRect) - this.rectArea(this.intersectionRect) < areaToBeVisible) {
                    ObstructingViewInfo obstructingViewInfo = this.obstructingViewInfo;
                    obstructingViewInfo.setClassName(sibling.getClass().getName());

                    ViewParent siblingParent = sibling.getParent();
                    String parentClassName;
                    if (siblingParent != null) {
                        Intrinsics.checkNotNullExpressionValue(siblingParent, "parent");
                        parentClassName = siblingParent.getClass().getName();
                    } else {
                        parentClassName = null;
                    }

                    obstructingViewInfo.setParentClassname(parentClassName);
                    CharSequence contentDescription = sibling.getContentDescription();
                    obstructingViewInfo.setContentDescription(contentDescription == null ? null : contentDescription.toString());
                    return true;
                }
            }

            // The parent is then checked against its own later siblings with the same banner
            // rectangle and required area, so the search climbs until the parent is no longer a
            // ViewGroup.
            return this.hasObstructingView(parentViewGroup, areaToBeVisible);
        } else {
            return false;
        }
    }

    private long rectArea(final Rect rect) {
        // The cast to long comes before the multiplication, so large rectangles cannot overflow
        // int; 50000 by 50000 is 2.5 billion, above the int maximum.
        return (long) rect.width() * rect.height();
    }

    private long viewArea(final View view) {
        return (long) view.getWidth() * view.getHeight();
    }

    @Override
    public StateFlow<ViewVisibility> getBeingShownFlow() {
        return this.beingShown;
    }

    public BannerView(final Context context) {
        // Mask 6 sets bits 2 and 4, so the delegating constructor replaces attrs with null and
        // defStyleAttr with 0.
        this(context, null, 0, 6, null);
    }

    public BannerView(final Context context, final AttributeSet attrs) {
        // Mask 4 keeps attrs and replaces only defStyleAttr with 0.
        this(context, attrs, 0, 4, null);
    }

    public BannerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // attached is still false here, so the flow starts at Hidden.
        this.visibilityState = StateFlowKt.MutableStateFlow(this.getViewVisibility());
        this.beingShown = FlowKt.asStateFlow(this.visibilityState);
        this.visibleRect = new Rect();
        this.childVisibleRect = new Rect();
        this.intersectionRect = new Rect();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 selects the default for attrs and bit 4 the default for defStyleAttr; other bits
        // are ignored.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
