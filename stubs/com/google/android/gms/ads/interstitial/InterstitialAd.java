/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls. A load answers through the callback passed, on the main looper: a no-fill
 * LoadAdError for a refused ad unit (StandIn.refusedAdUnits), else a loaded ad. A show plays, on
 * the main looper, showed, impression and dismissed on the callback set at that time; a second
 * show of the same ad fails to show instead.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.StandIn;

public class InterstitialAd {
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    private InterstitialAd(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        StandIn.post(() -> {
            if (StandIn.refuses(adUnitId)) {
                loadCallback.onAdFailedToLoad(StandIn.noFill(adUnitId));
            } else {
                loadCallback.onAdLoaded(new InterstitialAd(StandIn.responseInfo(adUnitId)));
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

    public void show(Activity activity) {
        if (shown) {
            StandIn.post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(StandIn.alreadyShown());
                }
            });
            return;
        }
        shown = true;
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
                () -> {
                    if (fullScreenContentCallback != null) {
                        fullScreenContentCallback.onAdDismissedFullScreenContent();
                    }
                });
    }
}
