package com.weldedor.android.xmediator.core.fullscreen;

import com.weldedor.android.xmediator.core.api.RewardedAds;

import java.util.Iterator;

import kotlin.Unit;

/**
 * Adds reward dispatch to rewarded-ad notifiers. onEarnedReward queues a task on the notifier's
 * executor, and that task calls onEarnedReward on each registered listener in insertion order. The
 * live listener set is read only inside that queued task, in the same way as the notifier's own
 * events.
 */
public final class FullscreenEventNotifierKt {
    public static final void onEarnedReward(FullscreenEventNotifier<RewardedAds.Listener> fullscreenEventNotifier, final String placementId) {
        fullscreenEventNotifier.runOnMainThread$com_drabenex_android_xmediator_core(() -> {
            Iterator<RewardedAds.Listener> it = fullscreenEventNotifier.getListeners$com_drabenex_android_xmediator_core().iterator();
            while (it.hasNext()) {
                ((RewardedAds.Listener) it.next()).onEarnedReward(placementId);
            }
            return Unit.INSTANCE;
        });
    }
}
