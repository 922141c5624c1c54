package com.drabenex.xmediator.core.infrastructure.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

/**
 * No annotation processor runs in this build: WaterfallResultsDao_Impl is written by hand, and its
 * SQL is the one that runs. The queries below are copied from it, on the schema that
 * XMediatorDatabase_Impl creates (tables waterfall_results and impression_details, columns ad_unit,
 * ad_type, time_to_show), and the signatures are the ones it implements.
 */
@Dao
interface WaterfallResultsDao {
    @Insert
    suspend fun addResult(waterfallResultEntity: WaterfallResultEntity)

    @Insert
    suspend fun addImpression(impressionDetails: ImpressionDetailsEntity)

    @Query(
        """
        select ecpm, network, session_counter, timestamp
        from waterfall_results
        where ad_unit = :adUnit
        order by timestamp desc
        limit :sessionFrameCount
        """,
    )
    /**
     * Returns the newest results of this ad unit first, across all sessions and ad types, at most
     * sessionFrameCount of them. The list is empty when there are none.
     */
    suspend fun getLastResults(adUnit: String, sessionFrameCount: Int = 3): List<WaterfallNetwork>

    @Query(
        """
        select session_counter from waterfall_results
        order by timestamp desc
        limit 1
        """,
    )
    /**
     * Reads the session counter of the most recent result, across all ad units and types. Returns
     * null when the table is empty.
     */
    suspend fun getLastSessionCount(): Long?

    @Query(
        """
        select ecpm, network, session_counter, timestamp
        from waterfall_results
        where ad_unit = :adUnit
        and session_counter = :currentSession
        order by timestamp asc
        limit :sessionFrameCount
        """,
    )
    /**
     * Matches only the given session, oldest first; sessionFrameCount caps the rows.
     * getResultsPreviousSessions takes the sessions before it.
     */
    suspend fun getResultsCurrentSessions(adUnit: String, currentSession: Long, sessionFrameCount: Int = 3): List<WaterfallNetwork>

    @Query(
        """
        select ecpm, network, session_counter, timestamp
        from waterfall_results
        where ad_unit = :adUnit
        and session_counter >= (:currentSession - :sessionFrameCount)
        and session_counter < :currentSession
        order by timestamp asc
        """,
    )
    /**
     * Matches the sessionFrameCount sessions just before currentSession, oldest first: session 10
     * with a count of 3 matches sessions 7, 8 and 9.
     */
    suspend fun getResultsPreviousSessions(adUnit: String, currentSession: Long, sessionFrameCount: Int = 3): List<WaterfallNetwork>

    @Query(
        """
        select timestamp from waterfall_results
        where ad_unit = :placementId
        and session_counter <> :currentSessionCount
        order by timestamp desc
        limit 1
        """,
    )
    /**
     * Finds the latest result of this ad unit from any session but the given one. Returns null
     * when none exists.
     */
    suspend fun getLastAdTimestampCurrent(currentSessionCount: Long, placementId: String): Long?

    @Query(
        """
        select timestamp from waterfall_results
        where session_counter <> :currentSessionCount
        order by timestamp desc
        limit 1
        """,
    )
    /**
     * Same as getLastAdTimestampCurrent, but with any ad unit included.
     */
    suspend fun getLastAdTimestampPrevious(currentSessionCount: Long): Long?

    @Query(
        """
        select distinct ad_unit from waterfall_results
        """,
    )
    suspend fun getPlacementIds(): List<String>

    @Query(
        """
        select distinct ad_unit from impression_details
        """,
    )
    suspend fun getImpressionPlacementIds(): List<String>

    @Query(
        """
        select ad_unit, session_counter, time_to_show, ad_type, timestamp
        from impression_details
        where ad_type = :adType
        order by timestamp desc
        limit 2
        """,
    )
    /**
     * Returns the last two impressions of this ad type, of any ad unit, newest first.
     */
    suspend fun getLastTwoImpression(adType: String): List<ImpressionDetails>

    @Query(
        """
        select ecpm from waterfall_results
        where ad_unit = :adUnit
        and timestamp >= :timestamp
        order by timestamp asc
        """,
    )
    /**
     * Returns the ecpms of this ad unit from timestamp on, oldest first.
     */
    suspend fun getEcpmsById(adUnit: String, timestamp: Long): List<Float>

    @Query(
        """
        select latency from waterfall_results
        where ad_type = :adType
        and timestamp > :startTimestamp
        and timestamp < :endTimestamp
        order by latency desc
        limit 1
        """,
    )
    /**
     * Returns the largest latency of this ad type strictly between the two timestamps, or null
     * when no row matches.
     */
    suspend fun getLatencies(startTimestamp: Long, endTimestamp: Long, adType: String): Long?

    @Query(
        """
        select count(*) from waterfall_results
        where session_counter = :currentSessionCount
        and ad_unit = :placementId
        """,
    )
    suspend fun getLifecycleCount(currentSessionCount: Long, placementId: String): Long

    @Query(
        """
        select timestamp from waterfall_results
        where session_counter = (:currentSessionCount - 1)
        and ad_unit = :placementId
        order by timestamp asc
        limit 1
        """,
    )
    /**
     * Returns the earliest result of this ad unit in the session before currentSessionCount.
     * Returns null when there is none.
     */
    suspend fun getTimestampFirstCallFromPreviousSession(currentSessionCount: Long, placementId: String): Long?

    @Query(
        """
        select timestamp from waterfall_results
        where ad_unit = :placementId
        order by timestamp desc
        limit 1
        """,
    )
    suspend fun getTimestampLastCall(placementId: String): Long?

    @Query(
        """
        delete from impression_details
        where id NOT IN (
            select id from impression_details
            where timestamp >= :epochHours
            order by timestamp desc limit :maxToKeep)
        """,
    )
    /**
     * Deletes every row older than epochHours (a timestamp in the same units as the rows), and
     * beyond the newest maxToKeep of the rest.
     */
    suspend fun deleteOutdatedImpression(maxToKeep: Int = 3000, epochHours: Long)

    @Query(
        """
        delete from waterfall_results
        where id NOT IN (
            select id from waterfall_results
            where timestamp >= :epochHours
            order by timestamp desc limit :maxToKeep)
        """,
    )
    /**
     * Same rule as deleteOutdatedImpression, for the results.
     */
    suspend fun deleteOutdatedResults(maxToKeep: Int = 3000, epochHours: Long)
}
