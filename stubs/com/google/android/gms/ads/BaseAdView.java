/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls. A load answers through the listener set at answer time, on the main looper:
 * onAdFailedToLoad (no fill) for a refused ad unit, else onAdLoaded. A loaded banner reports
 * onAdImpression once it is (or when it gets) attached to a window.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public abstract class BaseAdView extends ViewGroup {
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;
    private boolean impressionPending;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Null until a load succeeds. */
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest request) {
        final String unit = adUnitId;
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            if (StandIn.refuses(unit)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(StandIn.noFill(unit));
                }
                return;
            }
            responseInfo = StandIn.responseInfo(unit);
            impressionPending = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            if (isAttachedToWindow()) {
                StandIn.post(this::reportImpression);
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (impressionPending) {
            StandIn.post(this::reportImpression);
        }
    }

    private void reportImpression() {
        if (!impressionPending || destroyed) {
            return;
        }
        impressionPending = false;
        if (adListener != null) {
            adListener.onAdImpression();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
