/*
 * Extends the full-screen callbacks with onEarnedReward, the extra event that
 * RewardedAdsBackgroundListener forwards from its executor thread.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen;

import androidx.annotation.NonNull;

import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;

public interface UnityRewardedAdsListener extends UnityFullScreenListener {
    /**
     * Called when the user earns the reward.
     */
    void onEarnedReward(@NonNull String placementId);

    /**
     * Only onClicked and onLoaded have default bodies; both delegate to
     * UnityFullScreenListener.DefaultImpls, whose bodies are empty, so calling either does
     * nothing.
     */
    final class DefaultImpls {
        public static void onClicked(UnityRewardedAdsListener unityFullScreenListener,
                                     @NonNull String placementId) {
            UnityFullScreenListener.DefaultImpls.onClicked(unityFullScreenListener, placementId);
        }

        public static void onLoaded(UnityRewardedAdsListener unityFullScreenListener,
                                    @NonNull String placementId,
                                    @NonNull LoadResultDto loadResult) {
            UnityFullScreenListener.DefaultImpls.onLoaded(unityFullScreenListener, placementId, loadResult);
        }
    }
}
