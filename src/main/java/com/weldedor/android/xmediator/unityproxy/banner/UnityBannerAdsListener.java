/*
 * Callbacks the banner proxy delivers to the Unity side, with SDK entities already converted to
 * DTOs; BannerAdsBackgroundListener calls them from its executor thread.
 */
package com.weldedor.android.xmediator.unityproxy.banner;

import androidx.annotation.NonNull;

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;

public interface UnityBannerAdsListener {
    /**
     * Called when the ad is clicked.
     */
    void onClicked(@NonNull String placementId);

    /**
     * Called with the impression data of the displayed ad.
     */
    void onImpression(@NonNull String placementId,
                      @NonNull ImpressionDataDto impressionData);

    /**
     * Called when the ad is loaded.
     */
    void onLoaded(@NonNull String placementId, @NonNull LoadResultDto loadResult);

    
    /**
     * Static bodies that take the listener as their first argument and do nothing, so an
     * implementation that delegates a method here simply drops that event.
     */
    final class DefaultImpls {
        public static void onClicked(UnityBannerAdsListener unityBannerAdsListener,
                                     @NonNull String placementId) {
        }

        public static void onImpression(UnityBannerAdsListener unityBannerAdsListener,
                                        @NonNull String placementId,
                                        @NonNull ImpressionDataDto impressionData) {
        }

        public static void onLoaded(UnityBannerAdsListener unityBannerAdsListener,
                                    @NonNull String placementId,
                                    @NonNull LoadResultDto loadResult) {
        }
    }
}
