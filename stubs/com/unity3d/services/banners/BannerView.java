// Stand-in for the Unity Ads SDK banner view (com.unity3d.ads:unity-ads), which is not available
// here. Only the members the project calls. load() answers on the main thread: loaded, or failed
// with NO_FILL for a placement in UnityAds.refusedPlacements. A click on the view reaches the
// listener as onBannerClick.
package com.unity3d.services.banners;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.unity3d.ads.UnityAds;

public class BannerView extends RelativeLayout {

    private final String placementId;
    private IListener listener;
    private boolean destroyed;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        // The size is in dp, like the real view's.
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            IListener current = listener;
            if (destroyed || current == null) {
                return;
            }
            if (UnityAds.refusedPlacements.contains(placementId)) {
                current.onBannerFailedToLoad(this, new BannerErrorInfo("No fill for placement " + placementId, BannerErrorCode.NO_FILL));
            } else {
                current.onBannerLoaded(this);
            }
        });
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!destroyed && listener != null) {
            listener.onBannerClick(this);
        }
        return handled;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerAdView);

        void onBannerClick(BannerView bannerAdView);

        void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo);
    }

    public abstract static class Listener implements IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
        }
    }
}
