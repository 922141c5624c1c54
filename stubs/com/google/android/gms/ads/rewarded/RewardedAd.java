/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls. A load answers as InterstitialAd's does. A show plays, on the main looper,
 * showed, impression, the earned reward and dismissed; a second show of the same ad fails to show
 * instead.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

public class RewardedAd {
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private RewardedAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        StandIn.post(() -> {
            if (StandIn.refuses(adUnitId)) {
                loadCallback.onAdFailedToLoad(StandIn.noFill(adUnitId));
            } else {
                loadCallback.onAdLoaded(new RewardedAd(StandIn.responseInfo(adUnitId)));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            StandIn.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(StandIn.alreadyShown());
                }
            });
            return;
        }
        shown = true;
        // Ignores the activity and grants the reward on every first show, between impression and
        // dismissal, with a RewardItem that has no members; the real SDK grants it only when the
        // user earns it, with an amount and a type.
        StandIn.post(
                () -> {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdShowedFullScreenContent();
                    }
                },
                () -> {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdImpression();
                    }
                },
                () -> rewardListener.onUserEarnedReward(new RewardItem() {
                }),
                () -> {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                });
    }
}
