package com.drabenex.xmediator.core.domain.stats

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * Store for session stats data
 */
internal class StatsSessionStore {

    /**
     * Unique id for the current session
     */
    val sessionId: String = UUID.randomUUID().toString()

    /**
     * Networks that were correctly initialized in this session along with the init latency for each
     */
    val initializedNetworksDetailed: Map<String, Long> get() = initializedNetworks

    /**
     * Networks that were correctly initialized in this session
     */
    fun getInitializedNetworks(): List<String> = initializedNetworks.keys.toList()

    /**
     * The average init latency for all networks initialized in this session
     */
    val averageInitRoundTripLatency: Long? get() = if (initializedNetworks.isEmpty()) null else initializedNetworks.values.average().toLong()

    /**
     * Latest successful eCPMs (up to 100) for the given placement in this session
     */
    fun getSuccessEcpms(placementId: String): List<Float> = successEcpmsByPlacement[placementId]?.toList() ?: emptyList()

    /**
     * Average of the latest request roundtrip latencies (up to 10) in this session
     */
    val averageRequestRoundTripLatency: Long? get() = if (requestRoundTripLatencies.isEmpty()) null else requestRoundTripLatencies.average().toLong()

    /**
     * Count of requests executed for the given placement in this session
     */
    fun getRequestCount(placementId: String): Int? = requestCounts[placementId]?.get()

    /**
     * Re-adding a network overwrites its latency, and the default 0 still counts toward the
     * average latency.
     */
    fun addInitializedNetwork(network: String, latency: Long = 0) {
        initializedNetworks[network] = latency
    }

    fun addSuccessEcpm(placementId: String, ecpm: Float) {
        // Keeps only the newest 100 eCPMs per placement, dropping the oldest first.
        val ecpms = successEcpmsByPlacement.getOrPut(placementId) { ConcurrentLinkedQueue() }
        ecpms.add(ecpm)
        ecpms.trimEcpms(100)
    }

    /**
     * Keeps a rolling window of the newest 10 latencies.
     */
    fun addRequestRoundTripLatency(latency: Long) {
        requestRoundTripLatencies.offer(latency)
        requestRoundTripLatencies.trimLatencies(10)
    }

    fun incrementRequestCount(placementId: String) {
        // putIfAbsent creates the counter atomically, so concurrent first calls share one
        // AtomicInteger and no increment is lost.
        requestCounts.putIfAbsent(placementId, AtomicInteger(0))
        requestCounts[placementId]?.incrementAndGet()
    }

    /**
     * ConcurrentHashMap keeps no insertion order, so getInitializedNetworks returns networks in no
     * set order.
     */
    private val initializedNetworks = ConcurrentHashMap<String, Long>()

    private val successEcpmsByPlacement = ConcurrentHashMap<String, ConcurrentLinkedQueue<Float>>()

    private val requestRoundTripLatencies = ConcurrentLinkedQueue<Long>()

    private val requestCounts = ConcurrentHashMap<String, AtomicInteger>()

}

/**
 * Drops the oldest eCPMs until at most [maxSize] remain
 */
private fun ConcurrentLinkedQueue<Float>.trimEcpms(maxSize: Int) {
    // New entries go to the tail, so poll removes the oldest from the head.
    while (size > maxSize) {
        poll()
    }
}

/**
 * Drops the oldest latencies until at most [maxSize] remain
 */
private fun ConcurrentLinkedQueue<Long>.trimLatencies(maxSize: Int) {
    while (size > maxSize) {
        poll()
    }
}
