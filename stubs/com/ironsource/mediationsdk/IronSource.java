// Stand-in for the ironSource SDK (com.ironsource.sdk:mediationsdk), demand-only API, which is not
// available here. Only the members the project calls. Answers come later on the main thread through
// the listeners set here (banners: the layout's listener): a load answers ready, or failed for an
// instance in refusedInstances; a show plays opened, clicked, (rewarded,) closed.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class IronSource {

    /** Instance ids whose loads the stand-in refuses with a no-fill error (all formats). */
    public static final Set<String> refusedInstances = ConcurrentHashMap.newKeySet();

    /** Consent and meta data as last set, for a host to read back. */
    public static volatile Boolean consent;
    public static final Map<String, String> metaData = new ConcurrentHashMap<>();

    private static final int ERROR_NO_FILL = 1;
    private static final int ERROR_NOT_READY = 2;

    private static final Set<String> readyInterstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> readyRewardedVideos = ConcurrentHashMap.newKeySet();
    private static volatile ISDemandOnlyInterstitialListener interstitialListener;
    private static volatile ISDemandOnlyRewardedVideoListener rewardedVideoListener;

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, BANNER }

    private IronSource() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static IronSourceError noFill(String instanceId) {
        return new IronSourceError(ERROR_NO_FILL, "No fill for instance " + instanceId);
    }

    private static IronSourceError notReady(String instanceId) {
        return new IronSourceError(ERROR_NOT_READY, "No ad to show for instance " + instanceId);
    }

    /**
     * Does nothing in this stub: the app key and ad units are ignored, and loads work without this
     * call; the real SDK must be initialized here before demand-only loads.
     */
    public static void initISDemandOnly(Context context, String appKey, AD_UNIT... adUnits) {
    }

    public static void setConsent(boolean consent) {
        IronSource.consent = consent;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    // Interstitial

    public static void loadISDemandOnlyInterstitial(Activity activity, String instanceId) {
        post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (refusedInstances.contains(instanceId)) {
                listener.onInterstitialAdLoadFailed(instanceId, noFill(instanceId));
            } else {
                readyInterstitials.add(instanceId);
                listener.onInterstitialAdReady(instanceId);
            }
        });
    }

    /**
     * Ignores the adm payload and runs a plain instance load; the real SDK loads the ad from that
     * bidding payload.
     */
    public static void loadISDemandOnlyInterstitialWithAdm(Activity activity, String instanceId, String adm) {
        loadISDemandOnlyInterstitial(activity, instanceId);
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return readyInterstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        post(() -> {
            ISDemandOnlyInterstitialListener listener = interstitialListener;
            if (listener == null) {
                return;
            }
            if (!readyInterstitials.remove(instanceId)) {
                listener.onInterstitialAdShowFailed(instanceId, notReady(instanceId));
                return;
            }
            // Every show reports a click though no user taps; the real SDK calls
            // onInterstitialAdClicked only on an actual click.
            listener.onInterstitialAdOpened(instanceId);
            listener.onInterstitialAdClicked(instanceId);
            listener.onInterstitialAdClosed(instanceId);
        });
    }

    // Rewarded video

    public static void loadISDemandOnlyRewardedVideo(Activity activity, String instanceId) {
        post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (refusedInstances.contains(instanceId)) {
                listener.onRewardedVideoAdLoadFailed(instanceId, noFill(instanceId));
            } else {
                readyRewardedVideos.add(instanceId);
                listener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    /**
     * Ignores adm, as the interstitial form does.
     */
    public static void loadISDemandOnlyRewardedVideoWithAdm(Activity activity, String instanceId, String adm) {
        loadISDemandOnlyRewardedVideo(activity, instanceId);
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return readyRewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        post(() -> {
            ISDemandOnlyRewardedVideoListener listener = rewardedVideoListener;
            if (listener == null) {
                return;
            }
            if (!readyRewardedVideos.remove(instanceId)) {
                listener.onRewardedVideoAdShowFailed(instanceId, notReady(instanceId));
                return;
            }
            // Plays a click and a reward on every show; the real SDK reports these only when the
            // user clicks and earns the reward.
            listener.onRewardedVideoAdOpened(instanceId);
            listener.onRewardedVideoAdClicked(instanceId);
            listener.onRewardedVideoAdRewarded(instanceId);
            listener.onRewardedVideoAdClosed(instanceId);
        });
    }

    // Banner

    public static ISDemandOnlyBannerLayout createBannerForDemandOnly(Activity activity, ISBannerSize size) {
        return new ISDemandOnlyBannerLayout(activity, size);
    }

    public static void loadISDemandOnlyBanner(Activity activity, ISDemandOnlyBannerLayout bannerLayout, String instanceId) {
        post(() -> {
            if (refusedInstances.contains(instanceId)) {
                bannerLayout.notifyLoadFailed(instanceId, noFill(instanceId));
            } else {
                bannerLayout.notifyLoaded(instanceId);
            }
        });
    }

    public static void loadISDemandOnlyBannerWithAdm(Activity activity, ISDemandOnlyBannerLayout bannerLayout, String instanceId, String adm) {
        loadISDemandOnlyBanner(activity, bannerLayout, instanceId);
    }
}
