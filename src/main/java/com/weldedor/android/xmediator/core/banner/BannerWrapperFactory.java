/*
 * Creates BannerWrapper objects that pair one shared BannerEventNotifier with a newly created
 * Banner. Each create call reads the current activity and the test and verbose flags from
 * DIComponent, so later banners see any change to those values.
 */
package com.weldedor.android.xmediator.core.banner;

import com.drabenex.xmediator.core.api.Banner;
import com.weldedor.android.xmediator.core.di.DIComponent;

import kotlin.jvm.internal.Intrinsics;

public final class BannerWrapperFactory {
    private final BannerEventNotifier eventNotifier;

    public BannerWrapperFactory(BannerEventNotifier eventNotifier) {
        Intrinsics.checkNotNullParameter(eventNotifier, "eventNotifier");
        this.eventNotifier = eventNotifier;
    }

    /**
     * Creates a new Banner on every call, even for a repeated placementId. The same placementId
     * goes to both the wrapper and the banner so that events can be linked to the placement.
     */
    public final BannerWrapper create(String placementId, Banner.Size size) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(size, "size");
        return new BannerWrapper(this.eventNotifier, placementId, Banner.Companion.create(DIComponent.INSTANCE.getActivityProvider$com_drabenex_android_xmediator_core().provide(), placementId, size, DIComponent.INSTANCE.getTest$com_drabenex_android_xmediator_core(), DIComponent.INSTANCE.getVerbose$com_drabenex_android_xmediator_core()));
    }
}
