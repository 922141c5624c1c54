/*
 * Checks StatsLocalStore over an in-memory Room database. Waterfall results and impressions are
 * stored per placement and ad type, and a session counter separates this run from the previous
 * one. StatsRepositoryDefault turns the stored rows into the map of CPM lists and counts, and
 * start() prunes old rows. Rows are ordered by millisecond timestamps, so the helpers below wait
 * for the next millisecond after every insert.
 */
package com.drabenex.xmediator.core.domain.stats

import androidx.room.Room
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.infrastructure.room.ImpressionDetailsEntity
import com.drabenex.xmediator.core.infrastructure.room.WaterfallResultEntity
import com.drabenex.xmediator.core.infrastructure.room.XMediatorDatabase
import com.drabenex.xmediator.testing.SdkHarness
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Stats rows kept in Room (through the hand-written XMediatorDatabase_Impl) come back for
 * their own placement and ad type, split by session, in the map the waterfall request carries.
 */
@RunWith(RobolectricTestRunner::class)
class StatsLocalStoreTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh in-memory database for each test instance, closed after each test.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, XMediatorDatabase::class.java).build()
    private val dao = database.waterfallResultDao()

    @After
    fun closeDatabase() = database.close()

    @Test
    fun `ad stats of a placement hold its own results of this and the previous session`() = runBlocking {
        // Left by the previous run, in session 4.
        dao.addResult(WaterfallResultEntity(0, "p-1", "ban", "old", 4, 0.5f, 5, now() - HOUR))
        // Creating the store raises the session count from the stored 4 to 5 asynchronously. The
        // test waits for 5 so that the rows added next belong to the new session.
        val store = StatsLocalStore.createInstance(app, database)!!
        SdkHarness.waitUntil { store.sessionCount.get() == 5L }

        store.addResult("p-1", AdType.BANNER, "NetA", 1.5f)
        store.addResult("p-1", AdType.BANNER, "NetB", 2.5f)
        store.addResult("p-2", AdType.REWARDED, "NetC", 9f)
        val stats = StatsRepositoryDefault(localStore = store).getAdStats("p-1", AdType.BANNER)

        // last_four_cpms lists p-1 banner rows newest first across sessions: NetB, then NetA, then
        // old. Network names come back lower case, and the p-2 rewarded row is left out.
        assertEquals(listOf(cpm("netb", 2.5f), cpm("neta", 1.5f), cpm("old", 0.5f)), stats["last_four_cpms"])
        // session_cpms holds only this session's rows, oldest first, so the previous-session row
        // appears only under previous_session_cpms.
        assertEquals(listOf(cpm("neta", 1.5f), cpm("netb", 2.5f)), stats["session_cpms"])
        assertEquals(listOf(mapOf("first" to cpm("old", 0.5f))), stats["previous_session_cpms"])
        // The three p-1 banner results are counted; the p-2 rewarded one is not.
        assertEquals(3, stats["hist_impression_count"])
    }

    @Test
    fun `time to show adds the longest load between the last two impressions of that ad type`() = runBlocking {
        val store = StatsLocalStore.createInstance(app, database)!!

        store.addImpression("p-1", AdType.BANNER, 300)
        store.addResult("p-1", AdType.BANNER, "NetA", 1f, latency = 1200)
        store.addResult("p-2", AdType.REWARDED, "NetB", 1f, latency = 5000)
        store.addImpression("p-1", AdType.BANNER, 400)
        store.addImpression("p-2", AdType.REWARDED, 900)

        // The last two BANNER impressions show in 300 and then 400 ms, and the only banner load
        // between them took 1200 ms, so the total is 400 + 1200 = 1600. The 5000 ms rewarded load
        // is ignored because its ad type differs.
        assertEquals(400L + 1200L, store.getTotalTimeToShow(AdType.BANNER))
        // One impression has no span to measure a load in.
        assertEquals(900L, store.getTotalTimeToShow(AdType.REWARDED))
    }

    @Test
    fun `start drops results and impressions older than the kept history`() = runBlocking {
        // Beyond the 168 hours kept by default.
        val old = now() - 200 * HOUR
        // Both rows are dated 200 hours back and inserted directly through the DAO before the
        // store exists.
        dao.addResult(WaterfallResultEntity(0, "p-1", "ban", "old", 0, 1f, 5, old))
        dao.addImpression(ImpressionDetailsEntity(0, "p-1", 0, 100, "ban", old))
        val store = StatsLocalStore.createInstance(app, database)!!
        store.addResult("p-1", AdType.BANNER, "NetA", 2f)

        // start() does the pruning: the new NetA row stays, while the old result and the old
        // impression are gone.
        store.start()

        assertEquals(listOf(cpm("neta", 2f)), store.getLastCpms("p-1", 4))
        assertEquals(emptyList<Any>(), dao.getLastTwoImpression("ban"))
    }

    private fun cpm(network: String, ecpm: Float) = mapOf("network" to network, "cpm" to ecpm)

    private fun now() = System.currentTimeMillis()

    /**
     * Rows are ordered by their millisecond timestamps: each one added here gets its own.
     */
    private suspend fun StatsLocalStore.addResult(
        placementId: String, adType: AdType, network: String, ecpm: Float, latency: Long = 10,
    ) {
        // Latency defaults to 10 ms where a test does not check it.
        addWaterfallResult(StatsWaterfallResult(placementId, adType.value, network, ecpm, latency))
        nextMillisecond()
    }

    private suspend fun StatsLocalStore.addImpression(placementId: String, adType: AdType, timeToShow: Long) {
        addImpressionDetails(StatsImpressionDetails(placementId, adType.value, timeToShow))
        nextMillisecond()
    }

    /**
     * Spins, yielding, until the clock passes the current millisecond, so the next row gets a
     * later timestamp and ordering by time is deterministic.
     */
    private fun nextMillisecond() {
        val start = now()
        while (now() == start) Thread.yield()
    }

    private companion object {
        const val HOUR = 3_600_000L
    }
}
