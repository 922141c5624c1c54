/*
 * Shapes stored waterfall network rows into plain maps of network name and cpm, either one map per
 * row or grouped by session.
 */
package com.drabenex.xmediator.core.domain.stats;

import com.drabenex.xmediator.core.infrastructure.room.WaterfallNetwork;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.TuplesKt;

import collections.CollectionsKt;
import collections.MapsKt;

public final class StatsLocalStoreKt {
    // Groups networks by session counter and keeps the first and, when there are several, the last of each group.
    static final List<Map<String, Object>> groupBySessionCounter(List<WaterfallNetwork> networks) {
        // LinkedHashMap keeps sessions in the order their first row appears, and each group keeps
        // input order, so first and last refer to positions in the input list.
        Map<Long, List<WaterfallNetwork>> bySession = new LinkedHashMap<>();

        for (WaterfallNetwork network : networks) {
            Long key = network.getSessionCounter();
            List<WaterfallNetwork> group = bySession.get(key);
            if (group == null) {
                group = new ArrayList<>();
                bySession.put(key, group);
            }

            group.add(network);
        }

        List<Map<String, Object>> result = new ArrayList<>(bySession.size());
        for (Map.Entry<Long, List<WaterfallNetwork>> entry : bySession.entrySet()) {
            List<WaterfallNetwork> group = entry.getValue();
            // A group of one yields only a "first" entry. Example: sessions [1, 1, 1, 2] give
            // first and last (the first and third rows of session 1), then first alone for session
            // 2. Empty input gives an empty list.
            result.add(group.size() > 1
                    ? MapsKt.mapOf(TuplesKt.to("first", toNetworkMap(CollectionsKt.first(group))),
                            TuplesKt.to("last", toNetworkMap(CollectionsKt.last(group))))
                    : MapsKt.mapOf(TuplesKt.to("first", toNetworkMap(CollectionsKt.first(group)))));
        }

        return result;
    }

    /**
     * Produces one map per network in input order; 10 is only the initial capacity used when the
     * input size is not known.
     */
    static final List<Map<String, Object>> toNetworkMaps(List<WaterfallNetwork> networks) {
        List<Map<String, Object>> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(networks, 10));

        for (WaterfallNetwork network : networks) {
            result.add(toNetworkMap(network));
        }

        return result;
    }

    /**
     * Each map has exactly two keys: network, and cpm, which is read from getEcpm.
     */
    private static final Map<String, Object> toNetworkMap(WaterfallNetwork network) {
        return MapsKt.mapOf(TuplesKt.to("network", network.getNetwork()), TuplesKt.to("cpm", network.getEcpm()));
    }
}
