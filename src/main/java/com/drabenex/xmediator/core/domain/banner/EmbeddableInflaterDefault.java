/*
 * Builds the same layout as BannerViewInflater, but with a ViewVisibilityFrameLayout root. The
 * root holds one horizontally centred FrameLayout container, sized in pixels from the Banner.Size
 * dimensions. inflate replaces the container's content with the embeddable's view, and destroy
 * clears and nulls both container and root, so later inflate calls add nothing. viewable is the
 * root cast to Viewable, and destroy does not clear it.
 */
package com.drabenex.xmediator.core.domain.banner;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.utils.XMediatorToggles;

import kotlin.jvm.internal.Intrinsics;

import kotlin.math.MathKt;

public final class EmbeddableInflaterDefault implements EmbeddableInflater {

    private final Context context;
    private final Banner.Size size;
    private ViewGroup view;
    private Viewable viewable;
    private ViewGroup container;


    public EmbeddableInflaterDefault(final Context context, final Banner.Size bannerSize) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(bannerSize, "bannerSize");
        this.context = context;
        this.size = bannerSize;

        this.view = new ViewVisibilityFrameLayout(this.context, null, 0, 6, null);
        ViewGroup currentView = this.getView();
        // The instanceof check passes for the freshly created root, so viewable starts non-null.
        this.viewable = currentView instanceof ViewVisibilityFrameLayout ? (ViewVisibilityFrameLayout)currentView : null;

        this.container = new FrameLayout(context);

        ViewGroup view = this.getView();

        if (view != null) {
            // This is controlled by a toggle: when it is enabled, nothing inside the root, the
            // ad's views included, can receive focus.
            if (XMediatorToggles.INSTANCE.isBannerBlockDescendantsFocusabilityEnabled$com_drabenex_android_xmediator_core()) {
                view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }

            ViewGroup containerView = this.container;
            // The pixel size is dp times screen density, rounded; a 320 dp width at density 3.0
            // gives 960 pixels.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.dpToPx(bannerSize.getWidth()), this.dpToPx(bannerSize.getHeight()));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            view.addView(containerView, layoutParams);
        }
    }

    private int dpToPx(int dp) {
        // roundToInt rounds to the nearest whole pixel, so 90 dp at density 1.5 gives exactly 135,
        // and 50 dp at 1.75 gives 87.5, which rounds to 88.
        return MathKt.roundToInt(dp * this.context.getResources().getDisplayMetrics().density);
    }

    @Override
    public ViewGroup getView() {
        return this.view;
    }

    public void setView(ViewGroup view) {
        this.view = view;
    }

    @Override
    public Viewable getViewable() {
        return this.viewable;
    }

    public void setViewable(Viewable viewable) {
        this.viewable = viewable;
    }

    @Override
    public void inflate(Embeddable embeddable) {
        Intrinsics.checkNotNullParameter(embeddable, "embeddable");
        ViewGroup currentContainer = this.container;
        // Removing before adding lets the same embeddable be inflated again and keeps a single
        // child in the container.
        if (currentContainer != null) {
            currentContainer.removeAllViews();
        }

        currentContainer = this.container;
        if (currentContainer != null) {
            currentContainer.addView(embeddable.getView());
        }

    }

    @Override
    public void destroy() {
        ViewGroup currentView = this.container;
        if (currentView != null) {
            // Children are removed from both levels before the references are dropped, which
            // detaches the ad view from this tree.
            currentView.removeAllViews();
        }

        currentView = this.getView();
        if (currentView != null) {
            currentView.removeAllViews();
        }

        this.container = null;
        this.setView(null);
    }
}
