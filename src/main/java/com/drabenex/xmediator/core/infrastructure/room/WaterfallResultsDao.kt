/*
 * Room DAO over the waterfall results and impression details tables. Inserts record results and
 * impressions. Banner queries read recent ecpm history per placement and session. Interstitial and
 * rewarded queries compare a placement's rows against impressions of other placements before a
 * given timestamp. All queries are suspend functions.
 */
package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface WaterfallResultsDao {
    @Insert
    suspend fun addResult(waterfallResultEntity: WaterfallResultEntity)

    @Insert
    suspend fun addImpression(impressionDetails: ImpressionDetailsEntity)

    /**
     * Returns the newest banner results for one placement, newest first, capped at count.
     */
    @Query(
        """
        SELECT ecpm,
               network,
               session_counter as sessionCounter,
               timestamp 
        FROM waterfall_results_table 
        WHERE type = 'banner'
          AND placementId = :placementId 
        ORDER BY timestamp DESC
        LIMIT :count
        """,
    )
    suspend fun getLastResults(placementId: String, count: Int = 3): List<WaterfallNetwork>

    /**
     * Takes session_counter from the newest impression of any type; it is null when the table is
     * empty.
     */
    @Query(
        """
        SELECT session_counter FROM impression_details_table
        ORDER BY timestamp DESC
        LIMIT 1
        """,
    )
    suspend fun getLastSessionCount(): Long?

    @Query(
        """
        SELECT ecpm,
               network,
               session_counter as sessionCounter,
               timestamp 
        FROM waterfall_results_table 
        WHERE type = 'banner'
        AND placementId = :placementId 
        AND session_counter = :sessionCounter
        ORDER BY timestamp DESC
        LIMIT :count
        """,
    )
    /**
     * Same as getLastResults, but only for rows whose session_counter equals the given value.
     */
    suspend fun getResultsCurrentSessions(placementId: String, sessionCounter: Long, count: Int = 3): List<WaterfallNetwork>

    /**
     * Strictly lower session counters, so the current session is left out.
     */
    @Query(
        """
        SELECT ecpm,
               network,
               session_counter as sessionCounter,
               timestamp 
        FROM waterfall_results_table 
        WHERE type = 'banner'
          AND placementId = :placementId 
          AND session_counter < :sessionCounter
        ORDER BY timestamp DESC
        LIMIT :count
        """,
    )
    suspend fun getResultsPreviousSessions(placementId: String, sessionCounter: Long, count: Int = 3): List<WaterfallNetwork>

    /**
     * Latest interstitial or rewarded impression from a different placement, with a positive
     * timeToShow, taken strictly before timestamp; null if there is none.
     */
    @Query(
        """
        SELECT timestamp FROM impression_details_table 
        WHERE timeToShow > 0 
        AND type = 'interstitial/rewarded'
        AND placementId != :placementId
        AND timestamp < :timestamp
        ORDER BY timestamp DESC 
        LIMIT 1
        """,
    )
    suspend fun getLastAdTimestampCurrent(timestamp: Long, placementId: String): Long?

    @Query(
        """
        SELECT timestamp FROM impression_details_table 
        WHERE timeToShow > 0 
        AND type = 'interstitial/rewarded'
        AND timestamp < :timestamp
        ORDER BY timestamp DESC LIMIT 1
        """,
    )
    /**
     * Same as getLastAdTimestampCurrent without the placement filter, so the given placement's own
     * impressions count too.
     */
    suspend fun getLastAdTimestampPrevious(timestamp: Long): Long?

    @Query(
        """
        SELECT DISTINCT placementId 
        FROM waterfall_results_table 
        WHERE type = 'banner'
        """,
    )
    /**
     * Every placement that has at least one banner result.
     */
    suspend fun getPlacementIds(): List<String>

    @Query(
        """
        SELECT DISTINCT placementId 
        FROM impression_details_table 
        WHERE type = 'interstitial/rewarded'
        ORDER BY timestamp DESC 
        LIMIT 2 
        """,
    )
    suspend fun getImpressionPlacementIds(): List<String>

    @Query(
        """
        SELECT placementId,
               session_counter as sessionCounter,
               timeToShow,
               type,
               timestamp
        FROM impression_details_table 
        WHERE placementId = :placementId 
        ORDER BY timestamp DESC 
        LIMIT 2
        """,
    )
    suspend fun getLastTwoImpression(placementId: String): List<ImpressionDetails>

    /**
     * Up to three newest interstitial or rewarded ecpm values for the placement, taken strictly
     * after timestamp.
     */
    @Query(
        """
        SELECT ecpm FROM waterfall_results_table 
        WHERE placementId = :placementId 
        AND timestamp > :timestamp 
        AND type = 'interstitial/rewarded'
        ORDER BY timestamp DESC LIMIT 3
        """,
    )
    suspend fun getEcpmsById(placementId: String, timestamp: Long): List<Float>

    /**
     * Sums this placement's latencies after the latest other-placement impression before
     * timestamp, and after the latest impression before lastAdTimestamp; if either subquery finds
     * no row the comparison is NULL, no rows match and SUM gives null.
     */
    @Query(
        """
        SELECT SUM(latency) FROM 
        (SELECT latency, timestamp FROM waterfall_results_table 
            WHERE type = 'interstitial/rewarded'
            AND placementId = :placementId 
            AND latency IS NOT NULL
            AND timestamp > 
            (SELECT timestamp FROM impression_details_table 
            WHERE placementId != :placementId
            AND type = 'interstitial/rewarded'
            AND timestamp < :timestamp 
            ORDER BY timestamp DESC LIMIT 1))
        WHERE timestamp > 
            (SELECT timestamp FROM impression_details_table 
            WHERE type = 'interstitial/rewarded'
            AND timestamp < :lastAdTimestamp 
            ORDER BY timestamp DESC LIMIT 1) 
        """,
    )
    suspend fun getLatencies(timestamp: Long, lastAdTimestamp: Long, placementId: String): Long?

    @Query(
        """
        SELECT COUNT(id) FROM 
        (SELECT id,timestamp FROM impression_details_table 
        WHERE placementId != :placementId 
        AND type = 'interstitial/rewarded'
        AND timestamp > 
            (SELECT timestamp FROM impression_details_table 
            WHERE placementId != :placementId 
            AND type = 'interstitial/rewarded'
            AND timestamp < :timestamp 
            ORDER BY timestamp DESC LIMIT 1)) 
        WHERE timestamp < :timestamp
        """,
    )
    /**
     * Counts other-placement impressions that are newer than the latest other-placement impression
     * before timestamp and older than timestamp itself.
     */
    suspend fun getLifecycleCount(timestamp: Long, placementId: String): Long

    /**
     * Example: other-placement impressions at 10, 20, 30 and 40 with timestamp 50 keep 40, 30 and
     * 20, so the result is 20; it is null if there are none.
     */
    @Query(
        """
        SELECT MIN(timestamp) FROM 
        (SELECT timestamp FROM impression_details_table 
        WHERE placementId != :placementId 
        AND type = 'interstitial/rewarded'
        AND timestamp < :timestamp 
        ORDER BY timestamp DESC LIMIT 3)
        """,
    )
    suspend fun getTimestampFirstCallFromPreviousSession(timestamp: Long, placementId: String): Long?

    @Query(
        """
        SELECT MAX(timestamp) FROM waterfall_results_table 
        WHERE placementId = :placementId
        AND type = 'interstitial/rewarded'
        """,
    )
    /**
     * Newest interstitial or rewarded result time for the placement; null when it has none.
     */
    suspend fun getTimestampLastCall(placementId: String): Long?

    @Query(
        """
        DELETE FROM impression_details_table
        WHERE timestamp < (:epochHours - :timeout) AND type = 'interstitial/rewarded'
        """,
    )
    /**
     * Only interstitial or rewarded rows are pruned; e.g. epochHours 10000 with the default
     * timeout 3000 deletes rows with timestamp below 7000.
     */
    suspend fun deleteOutdatedImpression(timeout: Int = 3000, epochHours: Long)

    /**
     * Uses the same cutoff as deleteOutdatedImpression; banner results are never deleted here.
     */
    @Query(
        """
        DELETE FROM waterfall_results_table
        WHERE timestamp < (:epochHours - :timeout) AND type = 'interstitial/rewarded'
        """,
    )
    suspend fun deleteOutdatedResults(timeout: Int = 3000, epochHours: Long)
}
