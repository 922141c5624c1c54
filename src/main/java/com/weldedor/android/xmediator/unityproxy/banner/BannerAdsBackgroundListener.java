/*
 * Adapts the SDK's banner callbacks to a UnityBannerAdsListener by moving every notification onto
 * the supplied executor. Each callback captures its arguments in a small local Function0 and hands
 * it to runOnBackgroundThread. That method submits a Runnable that calls runAction, which invokes
 * the Function0 on the executor thread. ImpressionData and LoadResult go to that thread as the
 * SDK's own types and are turned into DTOs there, just before the listener call. The two final
 * fields are the only state and are shared by all three callbacks.
 */
package com.weldedor.android.xmediator.unityproxy.banner;

import androidx.annotation.NonNull;

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.weldedor.android.xmediator.core.api.BannerAds;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * BannerAds.Listener implementation that forwards the notifications to the
 * Unity listener on the background thread executor.
 */
final class BannerAdsBackgroundListener implements BannerAds.Listener {
    @NonNull
    private final UnityBannerAdsListener bannerAdsListener;
    @NonNull
    private final Executor backgroundThreadExecutor;

    /**
     * Both collaborators are fixed here, so the thread and the order in which the listener sees
     * events are whatever the given executor provides.
     */
    public BannerAdsBackgroundListener(@NonNull UnityBannerAdsListener bannerAdsListener,
                                       @NonNull Executor backgroundThreadExecutor) {
        this.bannerAdsListener = bannerAdsListener;
        this.backgroundThreadExecutor = backgroundThreadExecutor;
    }

    /**
     * Runs a queued action on whatever thread the executor chose; an exception thrown by the
     * listener is not caught here and reaches the executor.
     */
    private static void runAction(@NonNull Function0<Unit> function) {
        function.invoke();
    }

    @Override
    public void onClicked(@NonNull String placementId) {
        // Captures the placement id so the click can be reported after this method has already
        // returned to the SDK.
        class OnClicked extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;

            OnClicked(String placementId) {
                super(/*arity*/0);
                this.placementId = placementId;
            }

            public void notifyListener() {
                bannerAdsListener.onClicked(placementId);
            }

            @NonNull
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }
        }
        runOnBackgroundThread(new OnClicked(placementId));
    }

    @Override
    public void onImpression(@NonNull String placementId, @NonNull ImpressionData impressionData) {
        class OnImpression extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;
            final ImpressionData impressionData;

            OnImpression(String placementId, ImpressionData impressionData) {
                super(/*arity*/0);
                this.placementId = placementId;
                this.impressionData = impressionData;
            }

            public void notifyListener() {
                // The DTO is built on the executor thread at delivery time, not on the thread that
                // called onImpression.
                bannerAdsListener.onImpression(placementId, ImpressionDataDto.Companion.from(impressionData));
            }

            @NonNull
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }
        }
        runOnBackgroundThread(new OnImpression(placementId, impressionData));
    }

    @Override
    public void onLoaded(@NonNull String placementId, @NonNull LoadResult loadResult) {
        class OnLoaded extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;
            final LoadResult loadResult;

            OnLoaded(String placementId, LoadResult loadResult) {
                super(/*arity*/0);
                this.placementId = placementId;
                this.loadResult = loadResult;
            }

            public void notifyListener() {
                // LoadResult is likewise converted to LoadResultDto only when the executor runs
                // this action, so the listener never receives the SDK type.
                bannerAdsListener.onLoaded(placementId, LoadResultDto.Companion.from(loadResult));
            }

            @NonNull
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }
        }
        runOnBackgroundThread(new OnLoaded(placementId, loadResult));
    }

    private void runOnBackgroundThread(@NonNull Function0<Unit> action) {
        // Returns at once; if execute itself throws, for example when the executor rejects the
        // task, that reaches the SDK caller uncaught.
        backgroundThreadExecutor.execute(() -> BannerAdsBackgroundListener.runAction(action));
    }
}
