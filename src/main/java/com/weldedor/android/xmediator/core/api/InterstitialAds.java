/*
 * Public entry point for interstitial ads. Each call is logged under the interstitial category and
 * then passed to a FullscreenAds store typed for Interstitial, while listener registration goes to
 * a FullscreenEventNotifier. Load and readiness checks return the store's answer unchanged. The
 * show calls unwrap the store's Either result; on failure they log it at a level chosen by the
 * error kind and tell listeners through onFailedToShow. The show calls return nothing, so this
 * class reports failure to the app only through that callback. Overloads without a placement id
 * call the store's matching overloads.
 */
package com.weldedor.android.xmediator.core.api;

import android.app.Activity;

import com.drabenex.xmediator.core.api.Interstitial;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenAds;
import com.weldedor.android.xmediator.core.fullscreen.FullscreenEventNotifier;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InterstitialAds {
    private static final ConstructorMarker marker = new ConstructorMarker(null);
    private final FullscreenEventNotifier<Listener> notifier;
    private final FullscreenAds<Interstitial> interstitialAds;

    public InterstitialAds(FullscreenEventNotifier<Listener> eventNotifier, FullscreenAds<Interstitial> interstitialAds) {
        Intrinsics.checkNotNullParameter(eventNotifier, "eventNotifier");
        Intrinsics.checkNotNullParameter(interstitialAds, "interstitialAds");
        this.notifier = eventNotifier;
        this.interstitialAds = interstitialAds;
    }

    /**
     * Chooses the log level by error kind: NotRequested and any other error not listed log a
     * warning, and Loading logs at info. areEqual is a null-safe equals check against the
     * singleton INSTANCE values. The three message classes build identical text, so only the level
     * and class differ.
     */
    private final void logShowError(String placementId, ShowError error) {
        if (Intrinsics.areEqual(error, ShowError.NotRequested.INSTANCE)) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new ShowErrorNotRequestedLog(placementId, error));
        } else if (Intrinsics.areEqual(error, ShowError.Loading.INSTANCE)) {
            XMediatorLogger.INSTANCE.info_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new ShowErrorLoadingLog(placementId, error));
        } else {
            XMediatorLogger.INSTANCE.warning_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new ShowErrorLog(placementId, error));
        }

    }

    public final void addListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        XMediatorLogger.INSTANCE.debug_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new AddListenerLog(listener));
        this.notifier.addListener(listener);
    }

    /**
     * Logs at info on every call, so polling readiness adds one log line per poll. The answer
     * comes straight from the store.
     */
    public final boolean isReady(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        XMediatorLogger.INSTANCE.info_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new IsReadyLog(placementId));
        return this.interstitialAds.isReady(placementId);
    }

    /**
     * Unlike banner reloads, this load is not gated by a toggle; the request goes straight to the
     * store.
     */
    public final void load(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        XMediatorLogger.INSTANCE.info_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new LoadLog(placementId));
        this.interstitialAds.load(placementId);
    }

    public final void removeListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        XMediatorLogger.INSTANCE.debug_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new RemoveListenerLog(listener));
        this.notifier.removeListener(listener);
    }

    /**
     * Example: if the store returns Either.Error holding ShowError.Loading, the error is logged at
     * info, listeners get onFailedToShow(placementId, Loading), and the method returns normally.
     * On Either.Success the value is wrapped again and no further action is taken here.
     */
    public final void show(String placementId, Activity activity) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(activity, "activity");
        XMediatorLogger.INSTANCE.info_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), new ShowLog(placementId));
        Either either = this.interstitialAds.show(placementId, activity);
        if (either instanceof Either.Error) {
            // The store's error is cast to ShowError, so an error of another type would end in
            // ClassCastException.
            ShowError error = (ShowError) ((Either.Error) either).getError();
            this.logShowError(placementId, error);
            // Listeners learn of this failure only through this call, because the method returns
            // nothing.
            this.notifier.onFailedToShow(placementId, error);
            EitherKt.error(error);
        } else if (either instanceof Either.Success) {
            EitherKt.success(((Either.Success) either).getValue());
        } else {
            // Only the Error and Success subtypes are handled; any other Either subtype ends in
            // NoWhenBranchMatchedException.
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Asks the store without a placement id. IsAnyReadyLog is a shared singleton because its
     * message takes no arguments.
     */
    public final boolean isReady() {
        XMediatorLogger.INSTANCE.info_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), IsAnyReadyLog.INSTANCE);
        return this.interstitialAds.isReady();
    }

    /**
     * Same flow as the placement form, except that the error is logged and sent to listeners with
     * an empty placement id, because this call names no placement. Listeners therefore cannot tell
     * from the id which placement failed.
     */
    public final void show(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        XMediatorLogger.INSTANCE.info_brL6HTI(InterstitialAdsKt.getCategory(Category.Companion), ShowAnyLog.INSTANCE);
        Either either = this.interstitialAds.show(activity);
        if (either instanceof Either.Error) {
            ShowError error = (ShowError) ((Either.Error) either).getError();
            this.logShowError("", error);
            this.notifier.onFailedToShow("", error);
            EitherKt.error(error);
        } else if (either instanceof Either.Success) {
            EitherKt.success(((Either.Success) either).getValue());
        } else {
            throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Adds no methods to FullscreenListener. Its DefaultImpls repeat the null checks and then
     * forward to FullscreenListener's defaults, so onDismissed, onFailedToShow and onShowed still
     * need bodies in each implementation.
     */
    public interface Listener extends FullscreenListener {
        // Default bodies delegating to FullscreenListener's defaults
        final class DefaultImpls {
            public static void onClicked(Listener listener, String placementId) {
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
     * Singleton suppliers are used where the message has no arguments; the other log classes
     * capture their arguments on each call.
     */
    static final class IsAnyReadyLog extends Lambda<String> implements Function0<String> {
        public static final IsAnyReadyLog INSTANCE = new IsAnyReadyLog();

        IsAnyReadyLog() {
            super(0);
        }

        @Override
        public final String invoke() {
            return "Is any interstitial ready";
        }
    }

    private static final class ConstructorMarker {
        private ConstructorMarker() {
        }

        public ConstructorMarker(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * The text embeds the listener's toString.
     */
    static final class AddListenerLog extends Lambda<String> implements Function0<String> {
        private final Listener listener;

        AddListenerLog(Listener listener) {
            super(0);
            this.listener = listener;
        }

        @Override
        public final String invoke() {
            return "Called #addListener: " + this.listener;
        }
    }

    static final class IsReadyLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        IsReadyLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Is interstitial ready for placementId " + this.placementId;
        }
    }

    static final class LoadLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        LoadLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Load ad with placementId " + this.placementId;
        }
    }

    static final class RemoveListenerLog extends Lambda<String> implements Function0<String> {
        private final Listener listener;

        RemoveListenerLog(Listener listener) {
            super(0);
            this.listener = listener;
        }

        @Override
        public final String invoke() {
            return "Called #removeListener: " + this.listener;
        }
    }

    static final class ShowLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        ShowLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Show interstitial for placementId " + this.placementId;
        }
    }

    /**
     * Used for ShowError.NotRequested, logged at warning level.
     */
    static final class ShowErrorNotRequestedLog extends Lambda<String> implements Function0<String> {
        private final ShowError error;
        private final String placementId;

        ShowErrorNotRequestedLog(String placementId, ShowError error) {
            super(0);
            this.placementId = placementId;
            this.error = error;
        }

        @Override
        public final String invoke() {
            return "Show error for placementId " + this.placementId + ": " + this.error;
        }
    }

    /**
     * Message for the placement-less show, shared as a singleton.
     */
    static final class ShowAnyLog extends Lambda<String> implements Function0<String> {
        public static final ShowAnyLog INSTANCE = new ShowAnyLog();

        ShowAnyLog() {
            super(0);
        }

        @Override
        public final String invoke() {
            return "Show any interstitial";
        }
    }

    /**
     * Used for ShowError.Loading, logged at info level.
     */
    static final class ShowErrorLoadingLog extends Lambda<String> implements Function0<String> {
        private final ShowError error;
        private final String placementId;

        ShowErrorLoadingLog(String placementId, ShowError error) {
            super(0);
            this.placementId = placementId;
            this.error = error;
        }

        @Override
        public final String invoke() {
            return "Show error for placementId " + this.placementId + ": " + this.error;
        }
    }

    /**
     * Used for any other ShowError, logged at warning level.
     */
    static final class ShowErrorLog extends Lambda<String> implements Function0<String> {
        private final ShowError error;
        private final String placementId;

        ShowErrorLog(String placementId, ShowError error) {
            super(0);
            this.placementId = placementId;
            this.error = error;
        }

        @Override
        public final String invoke() {
            return "Show error for placementId " + this.placementId + ": " + this.error;
        }
    }
}
