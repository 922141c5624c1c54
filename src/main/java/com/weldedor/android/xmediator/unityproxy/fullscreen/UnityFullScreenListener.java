package com.weldedor.android.xmediator.unityproxy.fullscreen;

import androidx.annotation.NonNull;

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto;

/**
 * Shared by the interstitial and rewarded paths; each callback gets the placementId of the event
 * together with DTO forms of its data.
 */
public interface UnityFullScreenListener {
    /**
     * Called when the ad is clicked.
     */
    void onClicked(@NonNull String placementId);

    /**
     * Called when the ad is dismissed.
     */
    void onDismissed(@NonNull String placementId);

    /**
     * Called when the ad fails to show.
     */
    void onFailedToShow(@NonNull String placementId, @NonNull ShowErrorDto showError);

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
     * Called when the ad is shown.
     */
    void onShowed(@NonNull String placementId);

    
    /**
     * No-op helpers exist only for onClicked and onLoaded. onDismissed, onFailedToShow,
     * onImpression and onShowed have none, so every implementer must supply them.
     */
    final class DefaultImpls {
        public static void onClicked(UnityFullScreenListener unityFullScreenListener,
                                     @NonNull String placementId) {
        }

        public static void onLoaded(UnityFullScreenListener unityFullScreenListener,
                                    @NonNull String placementId,
                                    @NonNull LoadResultDto loadResult) {
        }
    }
}
