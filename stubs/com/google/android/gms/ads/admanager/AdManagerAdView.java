/*
 * Stand-in for Google Mobile Ads (play-services-ads is not served here): only the members the
 * project calls. Loads answer as BaseAdView's do.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public final class AdManagerAdView extends BaseAdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
    }

    public void loadAd(AdManagerAdRequest request) {
        super.loadAd(request);
    }
}
