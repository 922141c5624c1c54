/*
 * Contract for views that publish their shown state and answer banner visibility queries.
 */
package com.drabenex.xmediator.core.domain.banner;

import kotlinx.coroutines.flow.StateFlow;

public interface Viewable {
    StateFlow<ViewVisibility> getBeingShownFlow();

    BannerVisibility visibilityFor(VisibleArea visibleArea);
}
