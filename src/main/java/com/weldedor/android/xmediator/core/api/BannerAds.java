/*
 * Manages banner ads keyed by placement id. create builds a wrapper through the injected factory,
 * starts its first load and registers it in a concurrent map; after that, getView returns the
 * wrapper's view and load triggers further loads when the reload toggle allows. Listeners are not
 * stored here but passed on to the shared event notifier. Every public call logs under the banner
 * category through small message-supplier classes. create must come before getView or load for a
 * placement; otherwise those calls log a warning and do nothing more, and getView returns null.
 */
package com.weldedor.android.xmediator.core.api;

import android.view.View;

import com.drabenex.xmediator.core.api.Banner;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.utils.XMediatorToggles;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.banner.BannerEventNotifier;
import com.weldedor.android.xmediator.core.banner.BannerWrapper;
import com.weldedor.android.xmediator.core.banner.BannerWrapperFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BannerAds {
    /**
     * Maps each placement id to its wrapper. Entries are only added, by create, and nothing in
     * this class removes them, so each placement gets at most one wrapper per instance.
     */
    private final Map<String, BannerWrapper> wrappers;
    private final BannerEventNotifier eventNotifier;
    private final BannerWrapperFactory bannerWrapperFactory;

    public BannerAds(final BannerEventNotifier eventNotifier, final BannerWrapperFactory bannerWrapperFactory) {
        Intrinsics.checkNotNullParameter(eventNotifier, "eventNotifier");
        Intrinsics.checkNotNullParameter(bannerWrapperFactory, "bannerWrapperFactory");

        this.eventNotifier = eventNotifier;
        this.bannerWrapperFactory = bannerWrapperFactory;

        // A concurrent map lets getView and load read it without taking the lock that create
        // holds.
        wrappers = new ConcurrentHashMap<>();
    }

    /**
     * Synchronized so that the existence check and the insert happen as one step; otherwise two
     * threads creating the same placement could each build and load a wrapper. A repeated call
     * with the same id only logs a warning and keeps the first wrapper, even if the size differs.
     */
    public synchronized void create(String placementId, Banner.Size size) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");
        Intrinsics.checkNotNullParameter(size, "size");

        XMediatorLogger.INSTANCE.info_brL6HTI(
                BannerAdsKt.getCategory(Category.Companion),
                new CreatingLog(placementId, size)
        );

        if (isCreated(placementId)){
            XMediatorLogger.INSTANCE.warning_brL6HTI(
                    BannerAdsKt.getCategory(Category.Companion),
                    new DuplicateCreationLog(placementId)
            );
        } else {
            BannerWrapper wrapper = bannerWrapperFactory.create(placementId, size);

            // The wrapper starts loading before it is put in the map, so getView or load for this
            // id see no wrapper until load() returns.
            wrapper.load();
            wrappers.put(placementId, wrapper);
        }
    }

    /**
     * After a warning, returns null when create was never called for this placement; otherwise
     * returns whatever the wrapper's getView returns.
     */
    public View getView(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");

        XMediatorLogger.INSTANCE.debug_brL6HTI(
                BannerAdsKt.getCategory(Category.Companion),
                new GetViewLog(placementId)
        );

        BannerWrapper wrapper = wrappers.get(placementId);

        if (wrapper == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(
                    BannerAdsKt.getCategory(Category.Companion),
                    new MissingViewLog(placementId)
            );
        }

        return wrapper != null ? wrapper.getView() : null;
    }

    public void load(String placementId) {
        Intrinsics.checkNotNullParameter(placementId, "placementId");

        // Manual reloading is gated by a global toggle. When the toggle is off the call returns
        // without logging anything, so a silent no-op here points to the toggle.
        if (!XMediatorToggles.INSTANCE.isAllowBannerReloadingEnabled$com_drabenex_android_xmediator_core()) {
            return;
        }

        XMediatorLogger.INSTANCE.info_brL6HTI(
                BannerAdsKt.getCategory(Category.Companion),
                new ManualLoadLog(placementId)
        );

        BannerWrapper wrapper = wrappers.get(placementId);

        // Unlike create, load never builds a wrapper; an unknown id only produces a warning.
        if (wrapper == null) {
            XMediatorLogger.INSTANCE.warning_brL6HTI(
                    BannerAdsKt.getCategory(Category.Companion),
                    new MissingLoadLog(placementId)
            );
        } else {
            wrapper.load();
        }
    }

    public void addListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        XMediatorLogger.INSTANCE.debug_brL6HTI(
                BannerAdsKt.getCategory(Category.Companion),
                new AddListenerLog(listener)
        );

        // Registration is delegated entirely: this class keeps no listener list, so add and remove
        // act directly on the shared notifier.
        eventNotifier.addListener(listener);
    }

    public void removeListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        XMediatorLogger.INSTANCE.debug_brL6HTI(
                BannerAdsKt.getCategory(Category.Companion),
                new RemoveListenerLog(listener)
        );

        eventNotifier.removeListener(listener);
    }

    /**
     * ConcurrentHashMap rejects null values, so a non-null get here is equivalent to containsKey.
     */
    private boolean isCreated(String placementId) {
        return wrappers.get(placementId) != null;
    }

    /**
     * Callbacks for a banner placement, delivered through the notifier. DefaultImpls supplies
     * empty bodies only for onClicked and onLoaded, so implementations must write onImpression
     * themselves.
     */
    public interface Listener {
        void onClicked(String placementId);

        void onLoaded(String placementId, LoadResult loadResult);

        void onImpression(String placementId, ImpressionData impressionData);

        // Default bodies for the optional callbacks
        final class DefaultImpls {
            /**
             * Default bodies do nothing beyond calling Intrinsics.checkNotNullParameter on the non-listener arguments.
             */
            public static void onClicked(Listener listener, String placementId) {
                Intrinsics.checkNotNullParameter(placementId, "placementId");
            }

            public static void onLoaded(Listener listener, String placementId, LoadResult loadResult) {
                Intrinsics.checkNotNullParameter(placementId, "placementId");
                Intrinsics.checkNotNullParameter(loadResult, "loadResult");
            }
        }
    }


    /**
     * Log message supplier: it holds the arguments and builds the text only when invoke is called.
     * super(0) declares zero arity, matching Function0. The other log classes below follow the
     * same pattern.
     */
    static final class CreatingLog extends Lambda<String> implements Function0<String> {
        private final String placementId;
        private final Banner.Size size;

        CreatingLog(String placementId, Banner.Size size) {
            super(0);
            this.placementId = placementId;
            this.size = size;
        }

        @Override
        public final String invoke() {
            return "Creating with placementId " + placementId + ", size: " + size;
        }
    }

    /**
     * Text for the warning that create logs when the placement already has a wrapper.
     */
    static final class DuplicateCreationLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        DuplicateCreationLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Duplicate creation of banner with placementId " + placementId;
        }
    }

    static final class GetViewLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        GetViewLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Called #getView of banner with placementId " + placementId;
        }
    }

    /**
     * Text for the warning that getView logs when no wrapper exists for the id.
     */
    static final class MissingViewLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        MissingViewLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Can't get view of banner with placementId " + placementId + " that was not requested";
        }
    }

    static final class ManualLoadLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        ManualLoadLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Manual load with placementId " + placementId;
        }
    }

    /**
     * Text for the warning that load logs when no wrapper exists for the id; it is reached only
     * when the reload toggle is on.
     */
    static final class MissingLoadLog extends Lambda<String> implements Function0<String> {
        private final String placementId;

        MissingLoadLog(String placementId) {
            super(0);
            this.placementId = placementId;
        }

        @Override
        public final String invoke() {
            return "Can't load banner with placementId " + placementId + " that was not requested";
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
            return "Called #addListener: " + listener;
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
            return "Called #removeListener: " + listener;
        }
    }
}
