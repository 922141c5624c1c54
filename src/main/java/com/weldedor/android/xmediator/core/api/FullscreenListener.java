/*
 * Callbacks for a fullscreen ad placement covering load, show, impression, click, dismissal and
 * show failure. DefaultImpls gives do-nothing bodies, after null checks, only to onClicked,
 * onImpression and onLoaded. Implementations must therefore write onDismissed, onFailedToShow and
 * onShowed themselves. InterstitialAds.Listener forwards to these defaults.
 */
package com.weldedor.android.xmediator.core.api;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;

import kotlin.jvm.internal.Intrinsics;

public interface FullscreenListener {
    void onClicked(String placementId);

    void onDismissed(String placementId);

    void onFailedToShow(String placementId, ShowError error);

    void onLoaded(String placementId, LoadResult loadResult);

    void onImpression(String placementId, ImpressionData impressionData);

    void onShowed(String placementId);

    // Default bodies for the optional callbacks
    final class DefaultImpls {
        /**
         * Each default only rejects null for the arguments other than the listener and otherwise
         * does nothing.
         */
        public static void onClicked(FullscreenListener listener, String placementId) {
            Intrinsics.checkNotNullParameter(placementId, "placementId");
        }

        public static void onImpression(FullscreenListener listener, String placementId, ImpressionData impressionData) {
            Intrinsics.checkNotNullParameter(placementId, "placementId");
            Intrinsics.checkNotNullParameter(impressionData, "impressionData");
        }

        public static void onLoaded(FullscreenListener listener, String placementId, LoadResult loadResult) {
            Intrinsics.checkNotNullParameter(placementId, "placementId");
            Intrinsics.checkNotNullParameter(loadResult, "loadResult");
        }
    }
}
