/*
 * Stores ad statistics locally through a Room DAO and reads them back as eCPM summaries, latencies
 * and per-session CPM lists. Each write stamps the row with the current time and the session
 * counter. Instances exist only while the local stats toggle is on. Init sets the counter in a
 * background coroutine, so calls made before it finishes see counter 0. Historic stats per
 * placement are cached in a concurrent map, filled on first read and rebuilt after each new
 * waterfall result, and start trims rows older than the configured history window.
 */
package com.drabenex.xmediator.core.domain.stats

import android.content.Context
import com.drabenex.xmediator.core.di.DIComponent
import com.drabenex.xmediator.core.domain.core.TimeProvider
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.infrastructure.repositories.SessionParamsRepositoryDefault
import com.drabenex.xmediator.core.infrastructure.room.ImpressionDetails
import com.drabenex.xmediator.core.infrastructure.room.WaterfallNetwork
import com.drabenex.xmediator.core.infrastructure.room.WaterfallResultsDao
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.core.utils.CoroutineDispatchers
import com.drabenex.xmediator.core.utils.XMediatorToggles
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class StatsLocalStore private constructor(
    database: XMediatorDatabase,
    private val dispatcher: CoroutineContext,
    private val epochHoursProvider: (Int) -> Long,
    internal val timeProvider: TimeProvider = DIComponent.standardClockTimeProvider
) {

    /**
     * Session number shared by every insert and by the session-scoped queries below.
     */
    internal val sessionCount = AtomicLong(0)

    internal val waterfallResultsDao = database.waterfallResultDao()

    init {
        // The new session continues the counter stored by the previous one.
        CoroutineScope(dispatcher).launch {
            // Continues from the last stored counter: a stored 4 gives 5, and an empty table gives
            // -1 + 1 = 0.
            sessionCount.set((waterfallResultsDao.getLastSessionCount() ?: -1) + 1)
        }
    }

    companion object {
        /**
         * Returns null when the toggle is off, so callers must cope with having no store.
         */
        fun createInstance(
            context: Context,
            database: XMediatorDatabase = XMediatorDatabase.getInstance(context),
            coroutineDispatchers: CoroutineContext = CoroutineDispatchers().io,
            getEpochHoursFromNow: (Int) -> Long = com.drabenex.xmediator.core.utils.getEpochHoursFromNow()
        ): StatsLocalStore? {
            return if (XMediatorToggles.statsLocalEnabled) {
                StatsLocalStore(
                    database = database,
                    dispatcher = coroutineDispatchers,
                    epochHoursProvider = getEpochHoursFromNow
                )
            } else {
                null
            }
        }
    }

    /**
     * Uses one cutoff, built from maxHistoryHours by epochHoursProvider, for both results and
     * impressions, so the two tables are trimmed to the same window.
     */
    private suspend fun deleteOutdatedResults() {
        val hoursMax =
            epochHoursProvider(SessionParamsRepositoryDefault.INSTANCE.statsParams.maxHistoryHours)
        waterfallResultsDao.deleteOutdatedResults(epochHours = hoursMax)
        waterfallResultsDao.deleteOutdatedImpression(epochHours = hoursMax)
    }

    /**
     * Historic stats keyed by placementId.
     */
    private val adStatsCache = ConcurrentHashMap<String, Map<String, Any>>()

    /**
     * Reads the placement's eCPMs within the historyHours window, converts them to Float and
     * builds a stats map whose keys carry the "hist_" prefix.
     */
    private suspend fun getHistoricStatsMap(placementId: String): Map<String, Any> {
        val hoursMin =
            epochHoursProvider(SessionParamsRepositoryDefault.INSTANCE.statsParams.historyHours)
        return waterfallResultsDao.getEcpmsById(
            placementId,
            hoursMin
        ).map { it.toFloat() }.toEcpmStatsMap("hist_")
    }

    private suspend fun getMaxLatency(impressions: List<ImpressionDetails>): Long {
        // With fewer than two impressions there is no pair to measure, so 0 is returned without a
        // query.
        if (impressions.size < 2) return 0
        val firstImpressionTimestamp = impressions.first().timestamp
        val lastImpressionTimestamp = impressions.last().timestamp
        // Queries latency between the two impression timestamps, passing the last before the
        // first, for the first impression's type; a null result becomes 0.
        val latency = waterfallResultsDao.getLatencies(
            lastImpressionTimestamp,
            firstImpressionTimestamp,
            impressions.first().type
        )
        return latency ?: 0
    }

    suspend fun getAdStats(placementId: String): Map<String, Any> {
        // A cache hit skips the database, and a miss computes the map and stores it for later
        // calls.
        adStatsCache[placementId]?.let { return it }

        return getHistoricStatsMap(placementId)
            .also { adStatsCache[placementId] = it }
    }

    /**
     * Null when no earlier call is recorded; otherwise now minus the last call, e.g. 10_000 -
     * 7_000 = 3_000 ms.
     */
    suspend fun getElapsedTime(placementId: String): Long? {
        val lastRun = waterfallResultsDao.getTimestampLastCall(placementId)
        return lastRun?.let {
            timeProvider.nowInMilliseconds() - it
        }
    }

    /**
     * Adds the first returned impression's timeToShow to the latency between the two impressions.
     * For example, 200 plus 50 gives 250. With a single impression the result is its timeToShow
     * plus 0.
     */
    suspend fun getTotalTimeToShow(type: AdType): Long {
        val impressions = waterfallResultsDao.getLastTwoImpression(type.value)
        val timeToShow = impressions.firstOrNull()?.timeToShow ?: 0
        return timeToShow + getMaxLatency(impressions)
    }

    /**
     * Recomputes the map and overwrites any cached entry, unlike getAdStats, which keeps an
     * existing one.
     */
    internal suspend fun calculateHistoricMap(placementId: String) {
        withContext(dispatcher) {
            adStatsCache[placementId] = getHistoricStatsMap(placementId)
        }
    }

    suspend fun addImpressionDetails(impressionDetails: StatsImpressionDetails) {
        withContext(dispatcher) {
            val now = timeProvider.nowInMilliseconds()
            // Stamps the entity with the current time and session counter.
            val outcomeItem = impressionDetails.toImpressionDetailsEntity(now, sessionCount.get())
            waterfallResultsDao.addImpression(outcomeItem)
        }
    }

    suspend fun addWaterfallResult(waterfallResults: StatsWaterfallResult) {
        withContext(dispatcher) {
            val now = timeProvider.nowInMilliseconds()
            val waterfallItem = waterfallResults.toWaterfallResultEntity(now, sessionCount.get())
            waterfallResultsDao.addResult(waterfallItem)
            // Runs after the insert, so the rebuilt cache is read from the table that now holds
            // this result.
            calculateHistoricMap(waterfallResults.placementId)
        }
    }

    suspend fun getLastCpms(placementId: String, count: Int): List<Map<String, Any>> {
        return withContext(dispatcher) {
            waterfallResultsDao.getLastResults(placementId, count)
                .toNetworkMaps()
        }
    }

    suspend fun getPreviousSessionCpm(
        placementId: String,
        count: Int = 3
    ): List<Map<String, Any>> {
        return withContext(dispatcher) {
            // Asks for results from sessions other than the current counter, then groups them per
            // session counter.
            val results = waterfallResultsDao.getResultsPreviousSessions(
                placementId,
                sessionCount.get(),
                count
            ).groupBySessionCounter()
            val size = results.size
            // Keeps at most count groups: count 3 with 5 groups gives the first 3, and with 2
            // groups both are kept.
            if (size > 0) results.subList(0, minOf(count, size)) else emptyList()
        }
    }

    suspend fun getSessionCpm(placementId: String, count: Int = 3): List<Map<String, Any>> {
        return withContext(dispatcher) {
            // If the DAO reports fewer than one lifecycle for this session and placement, an empty
            // list is returned without reading results.
            val isFirstLifecycle =
                waterfallResultsDao.getLifecycleCount(sessionCount.get(), placementId) < 1
            if (isFirstLifecycle) return@withContext emptyList()
            waterfallResultsDao.getResultsCurrentSessions(
                placementId,
                sessionCount.get(),
                count
            ).toNetworkMaps()
        }
    }

    /**
     * Deletes rows outside the retention window on the store's dispatcher.
     */
    suspend fun start() {
        withContext(dispatcher) {
            deleteOutdatedResults()
        }
    }
}

/**
 * Groups networks by session counter and keeps the first and, when there are several, the last of
 * each group. Groups follow the order of first appearance and each keeps input order. Example:
 * counters [1, 1, 1, 2] give [{first, last}, {first}]. An empty list gives an empty result.
 */
internal fun List<WaterfallNetwork>.groupBySessionCounter(): List<Map<String, Any>> =
    groupBy { it.sessionCounter }.values.map { group ->
        if (group.size > 1) {
            mapOf("first" to group.first().toNetworkMap(), "last" to group.last().toNetworkMap())
        } else {
            mapOf("first" to group.first().toNetworkMap())
        }
    }

/**
 * One map per network, in input order.
 */
internal fun List<WaterfallNetwork>.toNetworkMaps(): List<Map<String, Any>> = map { it.toNetworkMap() }

private fun WaterfallNetwork.toNetworkMap(): Map<String, Any> = mapOf("network" to network, "cpm" to ecpm)
