/*
 * Builds a GetBids action for one placement by handing the work to DIComponent: the placement is
 * unpacked into its id and ad type, and the application, activity reference and uuid pass through
 * unchanged. The shared INSTANCE is the only instance, since the constructor is private.
 */
package com.drabenex.xmediator.core.domain.buffer.utils;

import android.app.Activity;
import android.app.Application;

import com.drabenex.xmediator.core.di.DIComponent;
import com.drabenex.xmediator.core.domain.buffer.entities.Placement;
import com.drabenex.xmediator.core.domain.waterfall.actions.prebid.GetBids;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class BidFactory {

    public static final BidFactory INSTANCE = new BidFactory();

    public final GetBids createBidsDefault$com_drabenex_android_xmediator_core(Placement placement, String uuid, Application application, WeakReference<Activity> weakReference) {
        Intrinsics.checkNotNullParameter(placement, "placement");
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(application, "application");
        Intrinsics.checkNotNullParameter(weakReference, "weakReference");
        // The argument order differs from this method's own: the uuid moves to the end.
        return DIComponent.INSTANCE.createFullscreenBids$com_drabenex_android_xmediator_core(placement.getPlacementId(), placement.getAdType(), application, weakReference, uuid);
    }

    private BidFactory() {
    }
}
