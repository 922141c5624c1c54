/*
 * Adapts the SDK's interstitial callbacks to a UnityFullScreenListener and re-dispatches each of
 * the six events on the supplied executor instead of the caller's thread. Each override wraps its
 * arguments in a local Function0 and passes it to runOnBackgroundThread. The executor later calls
 * runAction, which invokes the wrapper, and the wrapper's notifyListener converts ShowError,
 * ImpressionData or LoadResult to its DTO and calls the listener. The listener and the executor
 * are the only shared state, both final and set once in the constructor. The order in which events
 * arrive across callbacks is left to the executor.
 */
package com.weldedor.android.xmediator.unityproxy.fullscreen;

import androidx.annotation.NonNull;

import com.drabenex.android.xmediator.unityproxy.dto.ImpressionDataDto;
import com.drabenex.android.xmediator.unityproxy.dto.LoadResultDto;
import com.drabenex.android.xmediator.unityproxy.dto.ShowErrorDtoKt;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.weldedor.android.xmediator.core.api.InterstitialAds;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * InterstitialAds.Listener implementation that forwards the notifications to the
 * Unity listener on the background thread executor.
 */
final class InterstitialAdsBackgroundListener implements InterstitialAds.Listener {
    @NonNull
    private final UnityFullScreenListener interstitialListener;
    @NonNull
    private final Executor backgroundThreadExecutor;

    /**
     * Every queued wrapper reaches this listener through the enclosing instance, so it stays
     * reachable until each pending notification has run.
     */
    public InterstitialAdsBackgroundListener(@NonNull UnityFullScreenListener interstitialListener,
                                             @NonNull Executor backgroundThreadExecutor) {
        this.interstitialListener = interstitialListener;
        this.backgroundThreadExecutor = backgroundThreadExecutor;
    }

    /**
     * Single invocation point for every queued action; the Unit result is discarded, and any
     * listener exception propagates to the executor's thread.
     */
    private static void runAction(@NonNull Function0<Unit> function) {
        function.invoke();
    }

    @Override
    public void onClicked(@NonNull String placementId) {
        // A local class reads interstitialListener from the enclosing instance, so only the event
        // arguments need to be copied into fields.
        class OnClicked extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;

            OnClicked(String placementId) {
                super(/*arity*/0);
                this.placementId = placementId;
            }

            public void notifyListener() {
                interstitialListener.onClicked(placementId);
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
    public void onDismissed(@NonNull String placementId) {
        // The dismissal carries only the placement id; it is queued like every other event, so it
        // reaches the listener after this method has returned.
        class OnDismissed extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;

            OnDismissed(String placementId) {
                super(/*arity*/0);
                this.placementId = placementId;
            }

            public void notifyListener() {
                interstitialListener.onDismissed(placementId);
            }

            @NonNull
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }
        }
        runOnBackgroundThread(new OnDismissed(placementId));
    }

    @Override
    public void onFailedToShow(@NonNull String placementId, @NonNull ShowError showError) {
        class OnFailedToShow extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;
            final ShowError showError;

            OnFailedToShow(String placementId, ShowError showError) {
                super(/*arity*/0);
                this.placementId = placementId;
                this.showError = showError;
            }

            public void notifyListener() {
                // The error becomes a ShowErrorDto here, on the executor thread right before the
                // call, rather than inside onFailedToShow.
                interstitialListener.onFailedToShow(placementId, ShowErrorDtoKt.toDto(showError));
            }

            @NonNull
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }
        }
        runOnBackgroundThread(new OnFailedToShow(placementId, showError));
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
                // ImpressionDataDto.Companion.from runs at delivery time, so the conversion cost
                // is paid on the executor thread and not by the SDK caller.
                interstitialListener.onImpression(placementId, ImpressionDataDto.Companion.from(impressionData));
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
                // The listener never receives the SDK's LoadResult type, only the DTO built here
                // when the action runs.
                interstitialListener.onLoaded(placementId, LoadResultDto.Companion.from(loadResult));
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

    @Override
    public void onShowed(@NonNull String placementId) {
        // onShowed and onImpression are queued as separate actions, so their relative timing
        // depends on the SDK's call order and on the executor.
        class OnShowed extends Lambda<Unit> implements Function0<Unit> {
            final String placementId;

            OnShowed(String placementId) {
                super(/*arity*/0);
                this.placementId = placementId;
            }

            public void notifyListener() {
                interstitialListener.onShowed(placementId);
            }

            @NonNull
            @Override
            public Unit invoke() {
                notifyListener();
                return Unit.INSTANCE;
            }
        }
        runOnBackgroundThread(new OnShowed(placementId));
    }

    private void runOnBackgroundThread(@NonNull Function0<Unit> action) {
        // Wraps the action in a Runnable because Executor accepts only Runnable and Function0 is
        // not one; a failure from execute itself reaches the SDK caller uncaught.
        backgroundThreadExecutor.execute(() -> InterstitialAdsBackgroundListener.runAction(action));
    }
}
