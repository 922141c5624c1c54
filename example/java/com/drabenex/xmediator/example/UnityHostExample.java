/*
 * Drives two unityproxy surfaces in a fixed order, with a shared pending set as the progress
 * record. start() sets up the instance surface and loads one ad of each kind. Each instance
 * listener calls done when its ad is dismissed, its banner loads, or its load fails. When the last
 * "instance" step leaves pending, done starts the placement surface. There, each dismissal chains
 * to the next step: interstitial, then rewarded, then the banner hide check. pending and shown are
 * concurrent sets because the proxies deliver callbacks on their own thread while the run reads
 * pending from another.
 */
package com.drabenex.xmediator.example;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.drabenex.android.xmediator.unityproxy.banner.BannerProxy;
import com.drabenex.android.xmediator.unityproxy.banner.UnityBannerListener;
import com.drabenex.android.xmediator.unityproxy.dto.ConsentInformationDto;
import com.drabenex.android.xmediator.unityproxy.dto.CustomPropertiesDto;
import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto;
import com.drabenex.android.xmediator.unityproxy.dto.InitSettingsDto;
import com.drabenex.android.xmediator.unityproxy.dto.InstanceDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadErrorDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.PrebidResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDto;
import com.drabenex.android.xmediator.unityproxy.dto.UserPropertiesDto;
import com.drabenex.android.xmediator.unityproxy.initialize.XMediatorSdkProxy;
import com.drabenex.android.xmediator.unityproxy.interstitial.InterstitialProxy;
import com.drabenex.android.xmediator.unityproxy.interstitial.UnityInterstitialListener;
import com.drabenex.android.xmediator.unityproxy.rewarded.RewardedProxy;
import com.drabenex.android.xmediator.unityproxy.rewarded.UnityRewardedListener;
import com.weldedor.android.xmediator.core.api.XMediatorAds;
import com.weldedor.android.xmediator.unityproxy.XMediatorAdsProxy;
import com.weldedor.android.xmediator.unityproxy.banner.BannerAdsProxy;
import com.weldedor.android.xmediator.unityproxy.banner.UnityBannerAdsListener;
import com.weldedor.android.xmediator.unityproxy.fullscreen.InterstitialAdsProxy;
import com.weldedor.android.xmediator.unityproxy.fullscreen.RewardedAdsProxy;
import com.weldedor.android.xmediator.unityproxy.fullscreen.UnityRewardedAdsListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The example's Unity part: it plays the Unity engine's side and no more. It calls the two
 * unityproxy surfaces as the engine's C# bridge would (static calls; the listener interfaces are
 * implemented here in Java), against the backend stand-in the host app uses, and prints what comes
 * back. The instance surface runs first, then the placement surface.
 *
 * <p>The SDK already runs (the host app started it with the same app key), so both starts get its
 * session back. The host app's XMediatorAds keeps an ad loaded for itt-1 and rew-1, and a Unity Ads
 * placement can be claimed by one adapter at a time: the instance surface takes the buffered
 * interstitial and a rewarded placement of its own. The placement surface works on the
 * XMediatorAds placements.
 */
public final class UnityHostExample {

    /**
     * Integer size and position codes are passed to both banner proxies as the engine would pass
     * them. bannerState later reports the resulting position from the view's vertical gravity.
     */
    private static final int SIZE_PHONE = 0;
    private static final int POSITION_TOP = 0;
    private static final int POSITION_BOTTOM = 1;

    /** Steps still awaited before the Unity part is done. */
    public final Set<String> pending = ConcurrentHashMap.newKeySet();

    private final Activity activity;
    /**
     * add returns false when the id is already present, so each placement id is shown at most
     * once, however many callbacks call showWhenReady.
     */
    private final Set<String> shown = ConcurrentHashMap.newKeySet();
    /**
     * One settings object serves both initialize and startWith. It lists the same three placements
     * as the host app.
     */
    private final InitSettingsDto settings =
            new InitSettingsDto(false, false, "unity-1.0", new String[] {"itt-1", "rew-1", "ban-1"}, null, null);

    public UnityHostExample(Activity activity) {
        this.activity = activity;
        // Three steps per surface. done starts the placement surface only after all three
        // "instance" steps are removed.
        pending.addAll(Arrays.asList("instance interstitial", "instance rewarded", "instance banner",
                "placement interstitial", "placement rewarded", "placement banner"));
    }

    static void print(String line) {
        System.out.println("[example] unity " + line);
    }

    /** The instance surface: consent, user properties, initialize; then one ad of each kind. */
    public void start() {
        XMediatorSdkProxy.setConsentInformation(new ConsentInformationDto(true, false, false));
        XMediatorSdkProxy.setUserProperties(new UserPropertiesDto("unity-user", properties("level", "7")));
        // The result callback creates and loads all three ads without checking the result. The
        // second callback only prints the reported networks.
        XMediatorSdkProxy.initialize(activity, ExampleActivity.APP_KEY, settings, result -> {
            print("instance initialize: " + result);
            InstanceListener interstitial = new InstanceListener("interstitial");
            // create returns the id that every later proxy call takes. It is stored on the
            // listener before load, so onLoaded and onDismissed can act by id.
            interstitial.id = InterstitialProxy.create(activity, "itt-buffered", false, false, interstitial);
            InterstitialProxy.load(interstitial.id, properties("level", "7"));
            InstanceListener rewarded = new InstanceListener("rewarded");
            rewarded.id = RewardedProxy.create(activity, "rew-game", false, false, rewarded);
            // The rewarded load passes no custom properties.
            RewardedProxy.load(rewarded.id, null);
            InstanceListener banner = new InstanceListener("banner");
            banner.id = BannerProxy.create(activity, "ban-1", SIZE_PHONE, POSITION_BOTTOM, false, false, banner);
            Map<String, Object> bannerProperties = new HashMap<>();
            // The typed putters fill a plain map that CustomPropertiesDto wraps: an int, a boolean
            // and a string set.
            CustomPropertiesDto.putInt(bannerProperties, "level", 7);
            CustomPropertiesDto.putBool(bannerProperties, "vip", true);
            CustomPropertiesDto.putStringSet(bannerProperties, "tags", new String[] {"unity", "example"});
            BannerProxy.load(banner.id, new CustomPropertiesDto(bannerProperties));
        }, mediation -> print("instance mediation: " + Arrays.toString(mediation.getNetworks())));
    }

    /** The placement surface: consent, user properties, startWith; then its ads by placement. */
    private void startPlacementSurface() {
        // doNotSell is true here but false on the instance surface. hideBannerAndFinish reads the
        // consent back and prints it.
        XMediatorAdsProxy.setConsentInformation(new ConsentInformationDto(true, true, false));
        XMediatorAdsProxy.setUserProperties(new UserPropertiesDto("unity-user", properties("level", "8")));
        XMediatorAdsProxy.startWith(activity, ExampleActivity.APP_KEY, settings, result -> {
            print("placement startWith: " + result);
            // Listeners are added before any load, so no load callback arrives unheard.
            InterstitialAdsProxy.addListener(new PlacementListener("interstitial"));
            RewardedAdsProxy.addListener(new PlacementListener("rewarded"));
            BannerAdsProxy.addListener(new PlacementBannerListener());
            InterstitialAdsProxy.load("itt-1");
            RewardedAdsProxy.load("rew-1");
            // The banner is created at the top and then shown at the bottom. bannerState prints
            // where it ends up.
            BannerAdsProxy.create(activity, "ban-1", SIZE_PHONE, POSITION_TOP);
            BannerAdsProxy.show("ban-1", POSITION_BOTTOM);
            // Called here as well as from onLoaded, so an ad that is already ready is shown
            // without waiting for a load callback.
            showWhenReady();
        });
    }

    /** Called on the proxies' callback thread: isReady blocks until the main thread answers. */
    private void showWhenReady() {
        // While the interstitial step is pending, only itt-1 is considered. For example: the first
        // ready check shows itt-1 and adds it to shown, and a later onLoaded finds it in shown and
        // does nothing. Once the dismissal removes the step, the next call takes the rewarded
        // branch instead.
        if (pending.contains("placement interstitial")) {
            // isReady is checked first, so an id goes into shown only when it is actually shown.
            if (InterstitialAdsProxy.isReady("itt-1") && shown.add("itt-1")) {
                InterstitialAdsProxy.show("itt-1", activity);
            }
        } else if (RewardedAdsProxy.isReady("rew-1") && shown.add("rew-1")) {
            RewardedAdsProxy.show("rew-1", activity);
        }
    }

    private void done(String step) {
        // remove returns true only once per step, and only "instance" steps count. Example:
        // finishing "instance banner" while "instance rewarded" is pending does nothing; finishing
        // the last of the three starts the placement surface exactly once.
        if (pending.remove(step) && step.startsWith("instance") && pending.stream().noneMatch(s -> s.startsWith("instance"))) {
            startPlacementSurface();
        }
    }

    private void hideBannerAndFinish() {
        // Reads back the consent the placement surface set.
        ConsentInformationDto consent = XMediatorAdsProxy.getConsentInformation();
        print("placement consent: hasUserConsent=" + consent.getHasUserConsent() + ", doNotSell=" + consent.getDoNotSell());
        // The placement surface's banner answers show and hide with no callback: what the player
        // sees is the view, read on the main thread in the order of the proxy's own tasks.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> print("placement banner ban-1 " + bannerState()));
        // hide is issued between the two posts, so the first print describes the banner before the
        // hide and the second after it.
        BannerAdsProxy.hide("ban-1");
        main.post(() -> {
            print("placement banner ban-1 after hide: " + bannerState());
            // The last pending step. Once it is removed the set is empty and the run's wait ends.
            done("placement banner");
        });
    }

    private static String bannerState() {
        // Java reaches the Kotlin object's banner API through INSTANCE.
        View view = XMediatorAds.INSTANCE.getBanner().getView("ban-1");
        if (view == null) {
            return "has no view";
        }
        // Masking keeps only the vertical part. For example, BOTTOM | CENTER_HORIZONTAL becomes
        // BOTTOM, and any other vertical value is reported as the top.
        int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
        // Anything other than VISIBLE, whether INVISIBLE or GONE, is printed as hidden.
        return (view.getVisibility() == View.VISIBLE ? "visible" : "hidden") + (gravity == Gravity.BOTTOM ? " at the bottom" : " at the top");
    }

    private static CustomPropertiesDto properties(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        CustomPropertiesDto.putString(map, key, value);
        return new CustomPropertiesDto(map);
    }

    private static String describe(LoadResultDto loadResult) {
        // A null result prints "no result"; otherwise the instances array is printed.
        return loadResult == null ? "no result" : Arrays.toString(loadResult.getInstances());
    }

    /** One listener per instance-surface ad (interstitial, rewarded or banner). */
    private final class InstanceListener implements UnityInterstitialListener, UnityRewardedListener, UnityBannerListener {
        private final String kind;
        /**
         * Not final: assigned right after the proxy's create returns.
         */
        private String id;

        InstanceListener(String kind) {
            this.kind = kind;
        }

        @Override
        public void onLoaded(LoadResultDto loadResult, Map<String, ?> mediationInfo) {
            print("instance " + kind + " onLoaded " + describe(loadResult));
            // kind picks the proxy, and a loaded fullscreen ad is shown at once.
            if (kind.equals("interstitial")) {
                InterstitialProxy.show(id, activity);
            } else if (kind.equals("rewarded")) {
                RewardedProxy.show(id, activity);
            } else {
                // A loaded banner shows itself at its position; the engine then moves and hides it.
                BannerProxy.show(id, 24, 48);
                BannerProxy.hide(id);
                BannerProxy.destroy(id);
                // The banner step ends on load, unlike the fullscreen kinds, which end on
                // dismissal.
                done("instance banner");
            }
        }

        @Override
        public void onFailedToLoad(LoadErrorDto adLoadError, LoadResultDto loadResult) {
            print("instance " + kind + " onFailedToLoad " + adLoadError.getMessage() + " " + describe(loadResult));
            // A failed load also ends its step, so the placement surface still starts after a no
            // fill.
            done("instance " + kind);
        }

        /**
         * Prebid results are not used by this example.
         */
        @Override
        public void onPrebiddingFinished(PrebidResultDto[] prebidSources) {
        }

        @Override
        public void onShowed() {
            print("instance " + kind + " onShowed");
        }

        @Override
        public void onClicked() {
            print("instance " + kind + " onClicked");
        }

        @Override
        public void onEarnedReward() {
            print("instance " + kind + " onEarnedReward");
        }

        @Override
        public void onDismissed() {
            print("instance " + kind + " onDismissed");
            // The dismissed instance is destroyed by its id. Every kind except interstitial goes
            // through RewardedProxy.
            if (kind.equals("interstitial")) {
                InterstitialProxy.destroy(id);
            } else {
                RewardedProxy.destroy(id);
            }
            done("instance " + kind);
        }

        @Override
        public void onFailedToShow(ShowErrorDto showError) {
            // A failed show only prints and does not call done, so that step stays pending.
            print("instance " + kind + " onFailedToShow " + showError.getMessage());
        }

        @Override
        public void onImpression(ImpressionDataDto impressionData) {
            print("instance " + kind + " onImpression " + impressionData.getNetworkName() + " ecpm=" + impressionData.getEcpm());
        }

        /**
         * Network impressions are not used by this example.
         */
        @Override
        public void onNetworkImpression(InstanceDto[] instances, Map<String, ?> extras) {
        }
    }

    /** The placement surface's fullscreen listener (interstitial or rewarded). */
    private final class PlacementListener implements UnityRewardedAdsListener {
        /**
         * kind labels the log lines and names the step removed on dismissal.
         */
        private final String kind;

        PlacementListener(String kind) {
            this.kind = kind;
        }

        @Override
        public void onLoaded(String placementId, LoadResultDto loadResult) {
            print("placement " + kind + " " + placementId + " onLoaded " + describe(loadResult));
            // Every load triggers a show attempt. shown stops a placement from being shown twice.
            showWhenReady();
        }

        @Override
        public void onShowed(String placementId) {
            print("placement " + kind + " " + placementId + " onShowed");
        }

        @Override
        public void onClicked(String placementId) {
            print("placement " + kind + " " + placementId + " onClicked");
        }

        @Override
        public void onEarnedReward(String placementId) {
            print("placement " + kind + " " + placementId + " onEarnedReward");
        }

        @Override
        public void onImpression(String placementId, ImpressionDataDto impressionData) {
            print("placement " + kind + " " + placementId + " onImpression " + impressionData.getNetworkName());
        }

        @Override
        public void onFailedToShow(String placementId, ShowErrorDto showError) {
            print("placement " + kind + " " + placementId + " onFailedToShow " + showError.getMessage());
        }

        @Override
        public void onDismissed(String placementId) {
            print("placement " + kind + " " + placementId + " onDismissed");
            // remove is true only for the first dismissal, so dismissals of later reloads chain
            // nothing. The interstitial's dismissal moves showWhenReady on to rew-1, and the
            // rewarded's dismissal starts the banner check.
            if (pending.remove("placement " + kind)) {
                if (kind.equals("interstitial")) {
                    showWhenReady();
                } else {
                    hideBannerAndFinish();
                }
            }
        }
    }

    /**
     * Static because it touches no example state. Banner progress is checked through bannerState
     * instead of these callbacks.
     */
    private static final class PlacementBannerListener implements UnityBannerAdsListener {
        @Override
        public void onLoaded(String placementId, LoadResultDto loadResult) {
            print("placement banner " + placementId + " onLoaded " + describe(loadResult));
        }

        @Override
        public void onImpression(String placementId, ImpressionDataDto impressionData) {
            print("placement banner " + placementId + " onImpression " + impressionData.getNetworkName());
        }

        @Override
        public void onClicked(String placementId) {
            print("placement banner " + placementId + " onClicked");
        }
    }
}
