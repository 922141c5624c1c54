/*
 * Fans out fullscreen ad events to a set of listeners. Every listener change and every event
 * dispatch is queued on one executor, by default the main-thread one. Because the changes and
 * events share that executor, this class touches the unsynchronized listener set only from tasks
 * the executor runs, in the order they were queued. With the default executor, delivery happens
 * after the calling method returns. Listeners are notified in insertion order, and adding the same
 * listener twice stores it once.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.weldedor.android.xmediator.core.api.FullscreenListener;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FullscreenEventNotifier<T extends FullscreenListener> {

    private final Executor executor;
    /**
     * Insertion-ordered and unsynchronized; it is guarded only by routing all access through the
     * executor.
     */
    private final Set<T> listeners;

    public FullscreenEventNotifier() {
        // Mask bit 1 with a null executor selects MainThreadExecutor.
        this(null, 1, null);
    }

    public FullscreenEventNotifier(Executor executor) {
        this.executor = executor;
        this.listeners = new LinkedHashSet<>();
    }

    public FullscreenEventNotifier(Executor executor, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // If bit 1 of mask is set, the main-thread executor replaces the given one. The no-arg
        // constructor sets it.
        this((mask & 1) != 0 ? new MainThreadExecutor() : executor);
    }

    public final void addListener(T listener) {
        // Because the add is queued, a listener added now does not receive events that were queued
        // before it.
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            listeners.add(listener);
            return Unit.INSTANCE;
        });
    }

    public final void onClicked(String placementId) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            // With a posting executor such as MainThreadExecutor, a listener that adds or removes
            // listeners during this loop only queues that change, so the iteration is not
            // disturbed.
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((FullscreenListener) it.next()).onClicked(placementId);
            }
            return Unit.INSTANCE;
        });
    }

    public final void onDismissed(String placementId) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((FullscreenListener) it.next()).onDismissed(placementId);
            }
            return Unit.INSTANCE;
        });
    }

    public final void onFailedToShow(String placementId, ShowError showError) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((FullscreenListener) it.next()).onFailedToShow(placementId, showError);
            }
            return Unit.INSTANCE;
        });
    }

    public final void onImpression(ImpressionData impressionData) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((FullscreenListener) it.next()).onImpression(impressionData.getPlacementId(), impressionData);
            }
            return Unit.INSTANCE;
        });
    }

    public final void onLoaded(String placementId, LoadResult loadResult) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            Iterator it = listeners.iterator();
            while (it.hasNext()) {
                ((FullscreenListener) it.next()).onLoaded(placementId, loadResult);
            }
            return Unit.INSTANCE;
        });
    }

    public final void onShowed(String placementId) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            Iterator<T> it = listeners.iterator();
            while (it.hasNext()) {
                ((FullscreenListener) it.next()).onShowed(placementId);
            }
            return Unit.INSTANCE;
        });
    }

    public final void removeListener(T listener) {
        runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            listeners.remove(listener);
            return Unit.INSTANCE;
        });
    }

    /**
     * Wraps the block in a Runnable for the executor; the block's Unit result is discarded.
     */
    public final void runOnMainThread$com_drabenex_android_xmediator_core(final Function0<Unit> runnable) {
        executor.execute(new Runnable() {
            public final void run() {
                FullscreenEventNotifier.invokeBlock(runnable);
            }
        });
    }

    private static final void invokeBlock(Function0 block) {
        block.invoke();
    }

    /**
     * Returns the live set, not a copy; the reward extension reads it only inside a task queued
     * through runOnMainThread.
     */
    public final Set<T> getListeners$com_drabenex_android_xmediator_core() {
        return this.listeners;
    }
}
