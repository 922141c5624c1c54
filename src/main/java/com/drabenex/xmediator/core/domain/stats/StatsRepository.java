/*
 * Contract for recording and reading ad statistics: network initialization times, waterfall
 * results, request latencies, impression details and per-placement request counts. getAdStats
 * takes a Continuation, so Kotlin callers invoke it as a suspend function that yields a map of
 * stats.
 */
package com.drabenex.xmediator.core.domain.stats;

import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;

public interface StatsRepository {
    void initLocalStore();

    void addInitializedNetwork(String network, long timeSpentMiliseconds);

    void addWaterfallResult(StatsWaterfallResult wfResult);

    void addRequestRoundTripLatency(long latencyMiliseconds);

    void addImpressionDetails(StatsImpressionDetails impressionDetails);

    long getInitNetworkLatency();

    long getRequestNetworkLatency();

    void incrementRequestCount(String placementId);

    Object getAdStats(String placementId, AdType adType, Continuation<? super Map<String, ? extends Object>> continuation);

    List<String> getNetworks();

    Map<String, Long> getNetworksDetailed();
}
