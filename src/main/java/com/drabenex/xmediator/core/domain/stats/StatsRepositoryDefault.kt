/*
 * Gathers ad-mediation statistics from two places: an in-memory session store that holds
 * per-session counts, latencies, eCPMs and initialized networks, and an optional persistent local
 * store used through a coroutine scope. Session-store updates run at once on the caller's thread.
 * Local-store writes are launched on the scope, and reads switch onto the scope's context. Each
 * local-store call logs and swallows any thrown error, so a failed stat is simply missing. The
 * local store is null until initialize runs, so initLocalStore only starts a store if it is called
 * after initialize; getAdStats merges both sources into one map.
 */
package com.drabenex.xmediator.core.domain.stats

import android.content.Context
import com.drabenex.android.xmediator.device_properties.DeviceProperties
import com.drabenex.android.xmediator.device_properties.domain.CustomKey
import com.drabenex.android.xmediator.device_properties.domain.InfoLevel
import com.drabenex.android.xmediator.device_properties.domain.key
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * By default work runs on the IO dispatcher from CoroutineDispatchers, and the local store may be
 * injected here or set later by initialize.
 */
internal class StatsRepositoryDefault(
    coroutineContext: CoroutineContext = CoroutineDispatchers().IO,
    private var localStore: StatsLocalStore? = null
) : StatsRepository {

    /**
     * The SupervisorJob keeps one failed launched write from cancelling the scope or the other
     * writes still running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + coroutineContext)
    private val sessionStore = StatsSessionStore()

    private suspend fun getTotalTimeToShow(adType: AdType): Long? {
        // With the toggle off, this returns null, so getAdStats leaves total_time_to_show out of
        // the map.
        if (!XMediatorToggles.isBudgetDynamicStatsEnabled) return null
        return withContext(scope.coroutineContext) {
            try {
                localStore?.getTotalTimeToShow(adType)
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
                null
            }
        }
    }

    override fun addImpressionDetails(statsImpressionDetails: StatsImpressionDetails) {
        scope.launch {
            try {
                localStore?.addImpressionDetails(statsImpressionDetails)
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
            }
        }
    }

    override fun addInitializedNetwork(name: String, time: Long) {
        sessionStore.addInitializedNetwork(name, time)
        // After each addition the full current list of initialized networks, including the new
        // one, is published again as a low-level device property.
        DeviceProperties.addCustomProperty(key(CustomKey.NETWORK_READY) to getNetworks(), InfoLevel.LOW)
    }

    override fun addWaterfallResult(statsWaterfallResult: StatsWaterfallResult) {
        // The eCPM goes into the session store synchronously, so getAdStats sees it even if the
        // launched persistence below has not run or fails.
        sessionStore.addSuccessEcpm(statsWaterfallResult.placementId, statsWaterfallResult.ecpm)
        scope.launch {
            try {
                localStore?.addWaterfallResult(statsWaterfallResult)
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
            }
        }
    }

    override fun incrementRequestCount(placementId: String) {
        sessionStore.incrementRequestCount(placementId)
    }

    internal fun initialize(context: Context) {
        // Calls made before this one saw a null store and persisted nothing.
        localStore = StatsLocalStore.createInstance(context)
    }

    private suspend fun getLastFourCpms(placementId: String): List<Map<String, Any>>? {
        return withContext(scope.coroutineContext) {
            try {
                // Asks the store for at most 4 entries for this placement.
                localStore?.getLastCpms(placementId, 4)
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
                null
            }
        }
    }

    private suspend fun getPreviousSessionCpms(placementId: String): List<Map<String, Any>>? {
        return withContext(scope.coroutineContext) {
            try {
                localStore?.getPreviousSessionCpm(placementId)
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
                null
            }
        }
    }

    private suspend fun getSessionCpms(placementId: String): List<Map<String, Any>>? {
        return withContext(scope.coroutineContext) {
            try {
                localStore?.getSessionCpm(placementId)
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
                null
            }
        }
    }

    override fun addRequestRoundTripLatency(latency: Long) {
        sessionStore.addRequestRoundTripLatency(latency)
    }

    override suspend fun getAdStats(placementId: String, adType: AdType): Map<String, Any> =
        withContext(scope.coroutineContext) {
            // Insertion order is kept, and later puts overwrite earlier keys. So if the local
            // store's stats share a key with the session eCPM entries, the local values win; the
            // fixed keys set further down win over both.
            val map = LinkedHashMap<String, Any>()
            map.putAll(sessionStore.getSuccessEcpms(placementId).toEcpmStatsMap())
            try {
                localStore?.getAdStats(placementId)?.let { map.putAll(it) }
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
            }
            // Holds -1 when no request latency has been recorded.
            map[key(CustomKey.ROUND_TRIP_LATENCY)] = getRequestNetworkLatency()
            // Each of these reads returns null on a missing store or on an error, and then its key
            // is left out instead of being stored as null.
            getSessionCpms(placementId)?.let { map["session_cpms"] = it }
            getPreviousSessionCpms(placementId)?.let { map["previous_session_cpms"] = it }
            getLastFourCpms(placementId)?.let { map["last_four_cpms"] = it }
            getTotalTimeToShow(adType)?.let { map["total_time_to_show"] = it }
            try {
                localStore?.getElapsedTime(placementId)?.let { map["time_since_last_ad"] = it }
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
            }
            // The count is stored as an Int, and the key is omitted when the session store has no
            // count for the placement.
            sessionStore.getRequestCount(placementId)?.let { map["request_count"] = it.toInt() }
            map[key(CustomKey.SESSION_ID)] = sessionStore.sessionId
            map
        }

    override fun getInitNetworkLatency(): Long {
        // Returns -1 when no average initialization latency is available.
        return sessionStore.averageInitRoundTripLatency ?: -1
    }

    override fun getNetworks(): List<String> {
        return sessionStore.getInitializedNetworks()
    }

    override fun getNetworksDetailed(): Map<String, Long> {
        return sessionStore.initializedNetworksDetailed
    }

    override fun getRequestNetworkLatency(): Long {
        return sessionStore.averageRequestRoundTripLatency ?: -1
    }

    override fun initLocalStore() {
        // The start runs asynchronously, so it may not have finished before the first writes or
        // reads reach the store.
        scope.launch {
            try {
                localStore?.start()
            } catch (throwable: Throwable) {
                XMediatorLogger.warning { "Stats operation failed: ${throwable.message}" }
                XMediatorLogger.debug { throwable.stackTraceToString() }
            }
        }
    }

}
