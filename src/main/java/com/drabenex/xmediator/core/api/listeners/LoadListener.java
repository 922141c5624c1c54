/*
 * Callback contract for load outcomes: success with a result, failure with both an error and a
 * result, and a prebidding-finished notice whose default body does nothing beyond a not-null
 * check.
 */
package com.drabenex.xmediator.core.api.listeners;

import com.drabenex.xmediator.core.api.entities.LoadError;
import com.drabenex.xmediator.core.api.entities.LoadResult;
import com.drabenex.xmediator.core.api.entities.PrebiddingResults;

import internal.Intrinsics;

public interface LoadListener {

    void onLoaded(LoadResult loadResult);

    void onFailedToLoad(LoadError loadError, LoadResult loadResult);

    void onPrebiddingFinished(PrebiddingResults result);

    final class DefaultImpls {
        public static void onPrebiddingFinished(final LoadListener listener, final PrebiddingResults result) { Intrinsics.checkNotNullParameter(result, "result"); }
    }
}
