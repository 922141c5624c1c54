/*
 * Callback contract for an ad's display lifecycle, covering showing, failing to show, clicks,
 * dismissal and impressions.
 */
package com.drabenex.xmediator.core.api.listeners;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.ShowError;

import internal.Intrinsics;

public interface ShowListener {

    void onShowed();

    void onFailedToShow(ShowError showError);

    void onClicked();

    void onDismissed();

    void onImpression(ImpressionData impressionData);

    final class DefaultImpls {
        /**
         * The default click body is empty, so implementers that rely on it ignore clicks.
         */
        public static void onClicked(final ShowListener listener) {
        }

        /**
         * The default impression body only runs the not-null check on impressionData and then
         * returns.
         */
        public static void onImpression(final ShowListener listener, final ImpressionData impressionData) { Intrinsics.checkNotNullParameter(impressionData, "impressionData"); }
    }
}
