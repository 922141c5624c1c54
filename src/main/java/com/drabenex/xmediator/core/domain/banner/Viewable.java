package com.drabenex.xmediator.core.domain.banner;

import l7.j0_2;

/**
 * Exposes a banner view's Shown/Hidden state and a per-area visibility answer.
 */
public interface Viewable {
    j0_2<ViewVisibility> getBeingShownFlow();

    BannerVisibility visibilityFor(VisibleArea visibleArea);
}
