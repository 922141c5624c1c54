/*
 * Gives callers a facade over rewarded ads. Each public call first logs a message under the
 * rewarded category. Load, readiness and show calls then go to a FullscreenAds<Rewarded>, and
 * listener registration goes to a FullscreenEventNotifier. Log messages are passed as Function0
 * objects that produce their text when invoked. A failed show never throws: the error is logged at
 * a level picked by its kind and then sent to listeners through onFailedToShow, so callers learn
 * of failures only through callbacks.
 */
package com.weldedor.android.xmediator.core.api;

import android.app.Activity;

import com.drabenex.xmediator.core.api.Rewarded;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RewardedAds {
    private static final Companion Companion = new Companion(null);
    /**
     * Keeps the registered listeners. This class uses it directly only to add and remove listeners
     * and to report show failures.
     */
    private final FullscreenEventNotifier<Listener> eventNotifier;
    /**
     * Does the actual loading, readiness checks and showing. This class only logs around it and
     * routes show errors.
     */
    private final FullscreenAds<Rewarded> rewardedAds;

    private static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Callbacks for rewarded ads: the FullscreenListener events plus onEarnedReward.
     * onEarnedReward is the one method here that DefaultImpls gives no default for.
     */
    public interface Listener extends FullscreenListener {
        void onEarnedReward(String placementId);

        // Default callback implementations, delegating to FullscreenListener.
        final class DefaultImpls {
            public static void onClicked(Listener listener, String placementId) {
                // Rejects a null placementId with an exception before delegating to the base
                // default.
                Intrinsics.checkNotNullParameter(placementId, "placementId");
                FullscreenListener.DefaultImpls.onClicked(listener, placementId);
            }

            public static void onImpression(Listener listener, String placementId, ImpressionData impressionData) {
                Intrinsics.checkNotNullParameter(placementId, "placementId");
                Intrinsics.checkNotNullParameter(impressionData, "impressionData");
                FullscreenListener.DefaultImpls.onImpression(listener, placementId, impressionData);
            }

            public static void onLoaded(Listener listener, String placementId, LoadResult loadResult) {
                Intrinsics.checkNotNullParameter(placementId, "placementId");
                Intrinsics.checkNotNullParameter(loadResult, "loadResult");
                FullscreenListener.DefaultImpls.onLoaded(listener, placementId, loadResult);
            }
        }
    }

    /**
     * Both collaborators are required to be non-null; a null argument throws here rather than on
     * first use.
     */
    public RewardedAds(FullscreenEventNotifier<Listener> eventNotifier, FullscreenAds<Rewarded> rewardedAds) {
        Intrinsics.checkNotNullParameter(eventNotifier, "eventNotifier");
        Intrinsics.checkNotNullParameter(rewardedAds, "rewardedAds");
        this.eventNotifier = eventNotifier;
        this.rewardedAds = rewardedAds;
    }

    public final void addListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Listener changes log at debug level, while readiness, load and show calls log at info.
        XMediatorLogger.INSTANCE.debug_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new AddListenerLog(listener));
        this.eventNotifier.addListener(listener);
    }

    public final boolean isReady(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        XMediatorLogger.INSTANCE.info_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new IsReadyLog(placementId));
        // The result comes straight from FullscreenAds; logging does not change it.
        return this.rewardedAds.isReady(placementId);
    }

    public final void load(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        XMediatorLogger.INSTANCE.info_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new LoadLog(placementId));
        // The request is forwarded without waiting for a result here, so load outcomes reach
        // callers only through listener callbacks.
        this.rewardedAds.load(placementId);
    }

    public final void removeListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        XMediatorLogger.INSTANCE.debug_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new RemoveListenerLog(listener));
        this.eventNotifier.removeListener(listener);
    }

    public final void show(String placementId, Activity activity) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(activity, "activity");
        XMediatorLogger.INSTANCE.info_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new ShowLog(placementId));
        // FullscreenAds returns an Either. An Error leads to logging plus listener notification, a
        // Success needs no extra work, and any other subtype throws NoWhenBranchMatchedException.
        Either show = this.rewardedAds.show(placementId, activity);
        if (show instanceof Either.Error) {
            ShowError error = (ShowError) ((Either.Error) show).getError();
            // Logging runs before listeners are notified, so the log entry comes first even if a
            // listener throws.
            logShowError(placementId, error);
            // Reports the failure together with the same placementId the caller passed in.
            this.eventNotifier.onFailedToShow(placementId, error);
            EitherKt.error(error);
        } else {
            if (!(show instanceof Either.Success)) {
                throw new NoWhenBranchMatchedException();
            }
            EitherKt.success(((Either.Success) show).getValue());
        }
    }

    /**
     * Asks whether any placement is ready, without naming one.
     */
    public final boolean isReady() {
        XMediatorLogger.INSTANCE.info_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), IsAnyReadyLog.INSTANCE);
        return this.rewardedAds.isReady();
    }

    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        XMediatorLogger.INSTANCE.info_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), ShowAnyLog.INSTANCE);
        Either show = this.rewardedAds.show(activity);
        if (show instanceof Either.Error) {
            ShowError error = (ShowError) ((Either.Error) show).getError();
            // No placement is named in this overload, so the failure is logged and reported with
            // an empty placementId.
            logShowError("", error);
            this.eventNotifier.onFailedToShow("", error);
            EitherKt.error(error);
        } else {
            if (!(show instanceof Either.Success)) {
                throw new NoWhenBranchMatchedException();
            }
            EitherKt.success(((Either.Success) show).getValue());
        }
    }

    /**
     * Picks the log level from the error kind while keeping the same message text. NotRequested
     * logs as a warning, Loading as info, and every other ShowError as a warning. For example,
     * calling show before any load typically yields NotRequested, which gives a warning entry.
     */
    private final void logShowError(String placementId, ShowError error) {
        if (Intrinsics.areEqual(error, ShowError.NotRequested.INSTANCE)) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new ShowNotRequestedLog(placementId, error));
        } else if (Intrinsics.areEqual(error, ShowError.Loading.INSTANCE)) {
            XMediatorLogger.INSTANCE.info_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new ShowLoadingLog(placementId, error));
        } else {
            XMediatorLogger.INSTANCE.warning_brL6HTI(RewardedAdsKt.logCategory(Category.Companion), new ShowFailedLog(placementId, error));
        }
    }
}
