/*
 * Keeps a registry of auto-loading ads for one ad type, keyed by placement id. load creates and
 * starts an ad once per placement. Later calls for the same id are ignored, because each ad keeps
 * reloading itself. Showing by placement returns NotRequested for an unknown id and Loading when
 * that ad isn't ready. Showing without a placement picks the ready ad with the highest eCPM.
 * isReady answers either for one placement or for whether any ad is ready.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import android.app.Activity;

import com.drabenex.xmediator.core.api.entities.ShowError;
import com.drabenex.xmediator.core.domain.core.Either;
import com.drabenex.xmediator.core.domain.core.EitherKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;

public final class FullscreenAds<T> {

    private final AutoLoadingAdFactory<T> autoLoadingAdFactory;
    /**
     * A concurrent map lets isReady and show read without locking while load writes under the
     * object's monitor.
     */
    private final Map<String, AutoLoadingFullscreen<T>> autoLoadingFullscreens;

    public FullscreenAds(AutoLoadingAdFactory<T> autoLoadingAdFactory) {
        this.autoLoadingAdFactory = autoLoadingAdFactory;
        this.autoLoadingFullscreens = new ConcurrentHashMap<>();
    }

    // Picks the ready ad with the highest eCPM, or null when none is ready.
    private final AutoLoadingFullscreen<T> selectBestReady() {
        Collection<AutoLoadingFullscreen<T>> values = this.autoLoadingFullscreens.values();
        ArrayList<AutoLoadingFullscreen<T>> readyFullscreens = new ArrayList<>();
        for (AutoLoadingFullscreen<T> fullscreen : values) {
            if (fullscreen.isReady()) {
                readyFullscreens.add(fullscreen);
            }
        }
        Iterator<AutoLoadingFullscreen<T>> it = readyFullscreens.iterator();
        if (!it.hasNext()) {
            return null;
        }
        AutoLoadingFullscreen<T> best = it.next();
        if (it.hasNext()) {
            float bestEcpm = best.getEcpm();
            do {
                AutoLoadingFullscreen<T> candidate = it.next();
                float candidateEcpm = candidate.getEcpm();
                // A strict comparison keeps the earlier of equal eCPMs. Ready ads with 1.5, 2.0
                // and 2.0 yield the first 2.0 met, in the map's iteration order, which a
                // concurrent hash map does not fix.
                if (Float.compare(bestEcpm, candidateEcpm) < 0) {
                    best = candidate;
                    bestEcpm = candidateEcpm;
                }
            } while (it.hasNext());
        }
        return best;
    }

    public final boolean isReady(String placementId) {
        AutoLoadingFullscreen<T> autoLoadingFullscreen = this.autoLoadingFullscreens.get(placementId);
        return autoLoadingFullscreen == null ? false : autoLoadingFullscreen.isReady();
    }

    public final synchronized void load(String placementId) {
        // Together with synchronized, this check means two concurrent calls for the same id create
        // only one ad.
        if (this.autoLoadingFullscreens.containsKey(placementId)) return;

        AutoLoadingFullscreen<T> autoLoadingFullscreen = autoLoadingAdFactory.create(placementId);
        // Loading starts before the ad is stored, so lookups see it only once its first load has
        // begun.
        autoLoadingFullscreen.load();
        autoLoadingFullscreens.put(placementId, autoLoadingFullscreen);
    }

    public final Either<ShowError, Unit> show(String placementId, Activity activity) {
        AutoLoadingFullscreen<T> autoLoadingFullscreen = this.autoLoadingFullscreens.get(placementId);
        if (autoLoadingFullscreen == null) return EitherKt.error(ShowError.NotRequested.INSTANCE);
        if (!autoLoadingFullscreen.isReady()) return EitherKt.error(ShowError.Loading.INSTANCE);

        autoLoadingFullscreen.show(activity);
        return EitherKt.success(Unit.INSTANCE);
    }

    public final boolean isReady() {
        // An empty map would also yield false from the loop; the check just returns early.
        if (this.autoLoadingFullscreens.isEmpty()) return false;

        Iterator<Map.Entry<String, AutoLoadingFullscreen<T>>> it = this.autoLoadingFullscreens.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().isReady()) {
                return true;
            }
        }
        return false;
    }

    public final Either<ShowError, Unit> show(Activity activity) {
        // An empty registry means nothing was requested, which is reported differently from ads
        // that exist but are all still loading.
        if (this.autoLoadingFullscreens.isEmpty()) return EitherKt.error(ShowError.NotRequested.INSTANCE);

        AutoLoadingFullscreen<T> selectBestReady = selectBestReady();
        if (selectBestReady == null) return EitherKt.error(ShowError.Loading.INSTANCE);

        selectBestReady.show(activity);
        return EitherKt.success(Unit.INSTANCE);
    }
}
