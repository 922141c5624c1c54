// Stand-in for the Unity Ads SDK (com.unity3d.ads:unity-ads), which is not available here. Only the
// members the project calls. Callbacks come later on the main thread, as with the real SDK: a load
// answers loaded, or failed for a placement in refusedPlacements; a show plays start, click and
// complete.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UnityAds {

    /** Placements whose loads the stand-in refuses with NO_FILL (banners included). */
    public static final Set<String> refusedPlacements = ConcurrentHashMap.newKeySet();

    private static final Set<String> loadedPlacements = ConcurrentHashMap.newKeySet();

    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED }

    private UnityAds() {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Invalid game id");
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        post(() -> {
            if (refusedPlacements.contains(placementId)) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill for placement " + placementId);
            } else {
                loadedPlacements.add(placementId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        post(() -> {
            if (!loadedPlacements.remove(placementId)) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
                return;
            }
            listener.onUnityAdsShowStart(placementId);
            listener.onUnityAdsShowClick(placementId);
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }
}
