/*
 * Builds the public LoadResult from an internal one. It keeps the waterfall id, lifecycle id and
 * extras as they are and converts each instance result in order.
 */
package com.drabenex.xmediator.core.domain.waterfall.entities.result;

import com.drabenex.xmediator.core.api.entities.LoadResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class InternalLoadResultKt {
    public static final LoadResult toPublic(InternalLoadResult loadResult) {
        Intrinsics.checkNotNullParameter(loadResult, "<this>");
        String waterfallId = loadResult.getWaterfallId$com_drabenex_android_xmediator_core();

        Iterable instanceResults = (Iterable) loadResult.getInstances$com_drabenex_android_xmediator_core();
        // collectionSizeOrDefault uses this capacity only when the instances iterable is not a
        // Collection; a List of 4 gets capacity 4.
        int n = 10;
        Collection publicResults = new ArrayList(CollectionsKt.collectionSizeOrDefault(instanceResults, n));
        Iterator iterator = instanceResults.iterator();
        // Iteration order is kept, so the public list matches the internal one position by
        // position, and an empty input gives an empty list.
        while (iterator.hasNext()) {
            InternalInstanceResult instanceResult = (InternalInstanceResult) iterator.next();
            publicResults.add(InternalInstanceResultKt.toPublic(instanceResult));
        }
        List instances = (List) publicResults;
        String lifecycleId = loadResult.getLifecycleId$com_drabenex_android_xmediator_core();
        Map extras = loadResult.getExtras$com_drabenex_android_xmediator_core();
        return new LoadResult(waterfallId, instances, lifecycleId, extras);
    }
}
